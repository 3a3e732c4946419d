/*
 * A year plan card, the white variant, which inflates its own layout and keeps price, discount and
 * per-month text views. Selection is stored in a flag and reflected as the selected state of all
 * three views. setSkuDetail compares the year price with twelve monthly payments to get a rounded
 * saving percentage, then shows the store price and a truncated per-month figure with the currency
 * symbol when possible.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.core.log.DebugLog;

import com.anjlab.android.iab.v3.SkuDetails;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

public class IapSkuItemYearWhiteRedesign extends LinearLayout {

    private TextView  priceView;
    private TextView  discountView;
    private TextView  monthlyPriceView;

    private boolean active;

    public IapSkuItemYearWhiteRedesign(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemYearWhiteRedesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemYearWhiteRedesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        DebugLog.d("IapSkuYearItem setupViews");
        LayoutInflater.from(context).inflate(R.layout.view_iap_sku_item_year_white, this);
        priceView = (TextView) findViewById(R.id.iap_sku_item_year_price);
        discountView = (TextView) findViewById(R.id.iap_sku_item_year_discount);
        monthlyPriceView = (TextView) findViewById(R.id.iap_sku_item_year_a_month_price);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * All three text views take the selected state, so the whole card restyles when it is chosen.
     */
    public void setItemActive(boolean value) {
        active = value;
        priceView.setSelected(value);
        discountView.setSelected(value);
        monthlyPriceView.setSelected(value);
    }

    /**
     * With monthValue 9.99 and a year price of 79.99, twelve months cost 119.88, the saving is
     * 39.89, and 39.89 / 119.88 is about 0.3328, which rounds to 33. A year price above twelve
     * months gives a negative percentage; a monthValue of 0 makes the result come from NaN or
     * infinity.
     */
    public void setSkuDetail(SkuDetails skuDetail, double monthValue) {

        float monthYearTotalPrice = (float) (12.0 * monthValue);
        float discountPrice = (float) (monthYearTotalPrice - (1.0 * skuDetail.priceValue));
        float discount = discountPrice / monthYearTotalPrice;

        DebugLog.d("monthYearTotalPrice = " + monthYearTotalPrice
                + " discountPrice = " + discountPrice + " discount = " + discount
                + " currency = " + skuDetail.currency
                + " priceText = " + skuDetail.priceText);

        int discountPercentage = Math.round(discount * 100);

        discountView.setTextSize(12);
        discountView.setText(getContext().getString(R.string.iap_item_year_discount_percentage,
                discountPercentage));

        priceView.setText(getContext().getString(R.string.iap_item_year_price_price3, skuDetail.priceText));
        double monthlyPrice = skuDetail.priceValue / 12.0;
        // Division keeps two decimals rounding down: 79.99 / 12 = 6.6658... becomes 6.66.
        BigDecimal monthlyPrice2 = BigDecimal.valueOf(skuDetail.priceValue)
                .divide(BigDecimal.valueOf(12), 2, RoundingMode.DOWN);
        // A missing or unrecognized currency code makes Currency.getInstance throw, and the
        // fallback shows the bare number.
        try {
            Currency curreny = Currency.getInstance(skuDetail.currency);
            monthlyPriceView.setText(getContext().getString(R.string.iap_item_year_a_month_price_price,
                    TextUtils.concat(curreny.getSymbol(), String.valueOf(
                            monthlyPrice2.doubleValue()))));
        } catch (Exception e) {
            e.printStackTrace();
            monthlyPriceView.setText(getContext().getString(R.string.iap_item_year_a_month_price_price,
                    String.valueOf(monthlyPrice2.doubleValue())));
        }
    }

}
