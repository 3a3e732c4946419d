/*
 * Selectable row for the yearly plan, showing its price, the saving against a year of monthly
 * payments, and an equivalent per-month price. Selection works as in the monthly row, with the
 * divider also following the selected state.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;

import de.blinkt.openvpn.R;

import log.util.core.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

public class IapSkuItemYear extends LinearLayout {
    private boolean active;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView discountView;
    private TextView monthlyPriceView;
    private View divider;

    public IapSkuItemYear(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemYear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemYear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        Logger.d("IapSkuYearItem setupViews");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_iap_sku_item_year, this);
        titleView = findViewById(R.id.titleView);
        subtitleView = findViewById(R.id.subtitleView);
        priceView = findViewById(R.id.priceView);
        discountView = findViewById(R.id.discountView);
        monthlyPriceView = findViewById(R.id.priceDescView);
        divider = findViewById(R.id.lineView);
    }

    public boolean isActive() {
        return active;
    }

    public void setItemActive(boolean active) {
        this.active = active;

        titleView.setSelected(active);
        subtitleView.setSelected(active);
        priceView.setSelected(active);
        discountView.setSelected(active);
        monthlyPriceView.setSelected(active);
        divider.setSelected(active);
    }

    /**
     * The discount is the saving over twelve monthly prices, rounded to a whole percent. Example:
     * monthly 4.99 and yearly 29.99 give a 59.88 total and 29.89 saved, a ratio of 0.4992, shown
     * as 50.
     */
    public void setSkuDetail(SkuDetails skuDetails, double monthPrice) { // skuDetails 年的
        // discount
        float monthYearTotalPrice = (float) (monthPrice * 12f);//按一个月价格算出一年总的
        float discountPrice = (float) (monthYearTotalPrice - skuDetails.priceValue * 1f);
        float discount = discountPrice / monthYearTotalPrice;
        Logger.d("monthYearTotalPrice = " + monthYearTotalPrice + " discountPrice = " + discountPrice + " discount = " + discount + " currency = " + skuDetails.currency + " priceText = " + skuDetails.priceText);
        discount = Math.round(discount * 100f);
        discountView.setText(getContext().getString(R.string.iap_txt_discount_save, (int) discount));

        priceView.setText(skuDetails.priceText); // 1 Year   price : $499.99

        double monthlyPrice = skuDetails.priceValue / 12f;
        // The per-month figure is truncated, not rounded, to two decimals, so 29.99 / 12 = 2.49916
        // becomes 2.49; doubleValue drops trailing zeros, so 30.00 / 12 shows as 2.5.
        BigDecimal decimal = BigDecimal.valueOf(skuDetails.priceValue).divide(BigDecimal.valueOf(12), 2, RoundingMode.DOWN);
        String monthlyPriceStr;
        try {
            // The symbol comes from the ISO currency code and depends on the device locale; an
            // unknown or null code makes getInstance throw, and the number is then shown without a
            // symbol.
            Currency currency = Currency.getInstance(skuDetails.currency);
            monthlyPriceStr = TextUtils.concat(currency.getSymbol(), decimal.doubleValue() + "").toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            monthlyPriceStr = decimal.doubleValue() + "";
        }
        monthlyPriceView.setText(getContext().getString(R.string.iap_sku_item_month_price_desc, monthlyPriceStr));   //per month $305.49
    }
}
