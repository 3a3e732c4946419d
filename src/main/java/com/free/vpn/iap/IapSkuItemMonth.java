/*
 * Selectable row for the monthly plan: it inflates its layout into itself, tracks whether it is
 * the chosen plan and shows the monthly SKU's store-formatted price.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;

import de.blinkt.openvpn.R;

public class IapSkuItemMonth extends LinearLayout {

    private boolean active;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView priceDescView;

    public IapSkuItemMonth(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemMonth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_iap_sku_item_month, this);
        titleView = findViewById(R.id.titleView);
        subtitleView = findViewById(R.id.subtitleView);
        priceView = findViewById(R.id.priceView);
        priceDescView = findViewById(R.id.priceDescView);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Stores the flag and mirrors it into the selected state of each text view so their
     * state-based styling switches together; IapActivity reads isActive to decide which plan to
     * buy.
     */
    public void setItemActive(boolean active) {
        this.active = active;

        titleView.setSelected(active);
        subtitleView.setSelected(active);
        priceView.setSelected(active);
        priceDescView.setSelected(active);
    }

    /**
     * Shows the store-formatted price text twice, once on its own and once inside the per-month
     * description string.
     */
    public void setSkuDetail(SkuDetails skuDetails, double monthPrice) { // skuDetails 月的
        priceView.setText(skuDetails.priceText); // 1 Month   price : $499.99

        priceDescView.setText(getContext().getString(R.string.iap_sku_item_month_price_desc, skuDetails.priceText));   //per month $499.99
    }
}
