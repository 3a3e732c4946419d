/*
 * Second month plan card, with the same behaviour as the blue one but its own layout: it inflates
 * the white layout, tracks an active flag that is also pushed into the price view's selected
 * state, and fills the month price template from the product details.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;

public class IapSkuItemMonthWhiteRedesign extends LinearLayout {

    private TextView priceView;

    private boolean active;

    public IapSkuItemMonthWhiteRedesign(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemMonthWhiteRedesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemMonthWhiteRedesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_iap_sku_item_month_white, this);
        priceView = (TextView) findViewById(R.id.iap_sku_item_month_price);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Setting the flag also toggles the price view's selected state so its look follows the
     * selection.
     */
    public void setItemActive(boolean value) {
        active = value;
        priceView.setSelected(value);
    }

    /**
     * The formatted store price fills the month template; the text is not computed locally.
     */
    public void setSkuDetail(SkuDetails skuDetail, double monthValue) {
        priceView.setText(getContext().getString(R.string.iap_item_month_price_price,
                skuDetail.priceText));
    }

}
