/*
 * Clickable banner that opens the paywall tagged with the promotion source. It hides itself on
 * construction for premium users or restricted regions, and hideIfVip lets the host re-check
 * premium status later. Nothing in it makes the view visible again.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.base.RegionHelper;

import de.blinkt.openvpn.R;

import java.util.Random;

public class IapPromotionView extends FrameLayout {

    private Context context;
    private View promoContainer;
    private ImageView iconView;
    private Random random = new Random();

    public IapPromotionView(Context context) {
        super(context);
        setupViews(context);
    }

    public IapPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_iap_promotion_view, this);
        promoContainer = findViewById(R.id.promoContainer);
        iconView = findViewById(R.id.ivIcon);

        setOnClickListener(v -> {
            IapActivity.start(this.context, "billing_iap_page_enter_from_promotion");
        });

        boolean isRU = RegionHelper.isRestrictedRegion();
        if (IapSubscriptionHelper.isPremium() || isRU) { // 已成为 Premium 用户或受限地区
            setVisibility(GONE);
        }
    }

    /**
     * Checks premium status only; the region condition is applied once, in setupViews.
     */
    public void hideIfVip() {
        if (IapSubscriptionHelper.isPremium()) { // 已成为 Premium 用户
            setVisibility(GONE);
        }
    }
}
