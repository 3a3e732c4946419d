/*
 * A year plan card inflates its layout and holds the price, discount and per-month text views.
 * setItemActive mirrors the selection into all three views' selected state. setSkuDetail derives a
 * percentage saving against paying the monthly price for twelve months and a truncated per-month
 * price, and shows the currency symbol when the currency code is recognized.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.core.log.DebugLog;

import com.anjlab.android.iab.v3.SkuDetails;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

public class IapSkuItemYearBlueRedesign extends LinearLayout {

    private TextView priceView;
    private TextView titleView;
    private TextView discountView;
    private TextView monthlyPriceView;
    private View divider;

    private boolean active;

    public IapSkuItemYearBlueRedesign(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemYearBlueRedesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemYearBlueRedesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        DebugLog.d("IapSkuYearItem setupViews");
        LayoutInflater.from(context).inflate(R.layout.view_iap_sku_item_year_blue, this);
        titleView = (TextView) findViewById(R.id.iap_sku_item_month_title);
        priceView = (TextView) findViewById(R.id.iap_sku_item_year_price);
        discountView = (TextView) findViewById(R.id.iap_sku_item_year_discount);
        monthlyPriceView = (TextView) findViewById(R.id.iap_sku_item_year_a_month_price);
        divider = findViewById(R.id.iap_sku_divider);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Selected state is set on all three price-related views so each can restyle when the card is
     * chosen.
     */
    public void setItemActive(boolean value) {
        active = value;
        priceView.setSelected(value);
        discountView.setSelected(value);
        monthlyPriceView.setSelected(value);
    }

    /**
     * Discount is the share saved against twelve monthly payments: with monthValue 4.99 and a year
     * price of 29.99, 59.88 minus 29.99 gives 29.89, divided by 59.88 is about 0.4992, shown as
     * 50. When monthValue is 0 the float division gives NaN or negative infinity, which Math.round
     * turns into 0 or Integer.MIN_VALUE.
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
        // The per-month price is truncated to two decimals: 29.99 / 12 = 2.4991... shows as 2.49,
        // and 24.00 / 12 shows as 2.0 because the double loses its trailing zero.
        BigDecimal monthlyPrice2 = BigDecimal.valueOf(skuDetail.priceValue)
                .divide(BigDecimal.valueOf(12), 2, RoundingMode.DOWN);
        // Currency.getInstance throws for an unknown or null code; the catch then shows the number
        // without a symbol.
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
