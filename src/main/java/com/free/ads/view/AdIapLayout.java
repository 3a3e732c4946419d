/*
 * A clickable promotion banner that opens the app's subscription screen when tapped. The layout is
 * picked once, at construction: a week-sale banner takes priority over a holiday-sale banner, and
 * the plain guide layout is used when neither sale is active.
 */
package com.free.ads.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.free.ads.R;
import com.free.base.helper.util.AppUtils;

import navigation.ActionResolver;
import route.SubscriptionRoute;
import sale.HolidaySaleCheck;
import sale.WeekSaleCheck;

public class AdIapLayout extends RelativeLayout {

    public AdIapLayout(Context context) {
        this(context, null);
    }

    public AdIapLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdIapLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void onIapClick(View view) {
        openSubscription();
    }

    /**
     * Builds an implicit intent from the subscription route's action and restricts it to this
     * app's package, so only an activity of this app can handle it.
     */
    private void openSubscription() {
        Intent intent = new Intent();
        intent.setAction(ActionResolver.toAction(SubscriptionRoute.get()));
        intent.setPackage(AppUtils.getPackageName());
        getContext().startActivity(intent);
    }

    private int getLayoutId() {
        if (WeekSaleCheck.isActive.invoke()) {
            return com.quarato.feature.subscription.weeksale.R.layout.subscription_weeksale_banner;
        }
        return HolidaySaleCheck.isActive.invoke() ? com.quarato.feature.subscription.weeksale.R.layout.subscription_weeksale_holidaysale_banner : R.layout.ad_content_iap_guide;
    }

    private void setupViews(Context context) {
        setBackgroundResource(R.drawable.ad_content_bg);
        // The sale checks run only here, so a sale that starts after the view is built is shown
        // only after the view is recreated.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        setOnClickListener((View v) -> AdIapLayout.this.onIapClick(v));
    }

}
