/*
 * A month plan card inflates its layout into itself and keeps one price text view. The active flag
 * is mirrored into that view's selected state, so state-based resources can style the chosen card,
 * and setSkuDetail writes the product's formatted price into a localized template.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;

public class IapSkuItemMonthBlueRedesign extends LinearLayout {

    private TextView priceView;

    private boolean active;

    public IapSkuItemMonthBlueRedesign(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemMonthBlueRedesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemMonthBlueRedesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_iap_sku_item_month_blue, this);
        priceView = (TextView) findViewById(R.id.iap_sku_item_month_price);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The flag drives both the purchase choice in the activity and the selected look of the price
     * text.
     */
    public void setItemActive(boolean value) {
        active = value;
        priceView.setSelected(value);
    }

    /**
     * Uses the store's preformatted priceText, so currency and digits come from the billing data,
     * not from local formatting.
     */
    public void setSkuDetail(SkuDetails skuDetail, double monthValue) {
        priceView.setText(getContext().getString(R.string.iap_item_month_price_price,
                skuDetail.priceText));
    }

}
