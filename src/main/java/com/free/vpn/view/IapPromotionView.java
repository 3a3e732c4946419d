/*
 * Promotion banner that opens the subscription screen, passing the same entry source from either
 * click path. Both constructors run setupViews, which picks one of two layouts by a feature flag.
 * The alternative layout gets vector backgrounds and makes the whole view clickable; the default
 * layout makes only its text clickable. The view hides itself when the user is premium or has
 * purchased, and updateVisibility later re-checks the premium state alone.
 */
package com.free.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.free.vpn.R;
import com.free.vpn.screens.subscription.SubscriptionActivity;

import flags.FeatureFlags;

import premium.PremiumState;

import java.util.Random;

import billing.BillingUtils;

public class IapPromotionView extends FrameLayout {
    private Random random = new Random();
    private TextView promoText;
    private Context context;

    public IapPromotionView(Context context) {
        super(context);
        setupViews(context);

    }

    private void setupViews(Context context) {
        this.context = context;
        // The flag is read once per construction, so changing it later does not swap the layout of
        // an existing view.
        if (FeatureFlags.useAlternativeLayout.invoke()) {
            VectorDrawableCompat leftDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.red_left, context.getTheme());
            VectorDrawableCompat rightDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.red_right, context.getTheme());
            LayoutInflater.from(context).inflate(R.layout.iap_promotion_layout2, this);
            findViewById(R.id.redLeft).setBackground(leftDrawable);
            findViewById(R.id.redRight).setBackground(rightDrawable);
            this.setOnClickListener(this::openSubscriptionFromRoot);
        } else {
            LayoutInflater.from(context).inflate(R.layout.iap_promotion_layout, this);
            // promoText is assigned only on this branch and stays null with the alternative
            // layout.
            promoText = findViewById(R.id.promotion_text);
            promoText.setOnClickListener(this::openSubscriptionFromText);
        }
        boolean purchased = BillingUtils.isPurchased();
        // Either condition is enough to hide the banner at creation; otherwise it keeps the
        // visibility it was created with.
        if (PremiumState.INSTANCE.isPremium() || purchased) {
            setVisibility(GONE);
        }
    }

    public IapPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public void updateVisibility() {
        // Only the premium state is checked here, so a non-premium user is shown the banner again
        // even if setupViews hid it.
        if (PremiumState.INSTANCE.isPremium()) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    private void openSubscriptionFromText(View view) {
        SubscriptionActivity.Companion.start(context, "billing_iap_page_enter_from_promotion");
    }

    private void openSubscriptionFromRoot(View view) {
        SubscriptionActivity.Companion.start(context, "billing_iap_page_enter_from_promotion");
    }
}
