// Stand-in for the ironSource (LevelPlay) SDK entry point. Init completes at once; an interstitial load ends
// ready, and a shown one is a plain closable dialog; a banner load shows a plain "Ad" label. Results arrive through
// the SDK listeners on the main thread, after the call returns.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import java.lang.ref.WeakReference;

public final class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static LevelPlayInterstitialListener interstitialListener;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static boolean interstitialReady;

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD }

    private IronSource() {
    }

    /**
     * Ignores the app key and ad units and always completes on a later main-loop turn, where the
     * SDK starts up against its servers with that key.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... units) {
        currentActivity = new WeakReference<>(activity);
        MAIN.post(listener::onInitializationComplete);
    }

    /**
     * Always an empty string here, where the SDK returns the device's advertising ID.
     */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String userId) {
    }

    public static void setSegment(IronSourceSegment segment) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static void onPause(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Always ends ready and never fails, where the SDK fetches an ad and may call onAdLoadFailed.
     */
    public static void loadInterstitial() {
        MAIN.post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onAdReady(new AdInfo());
        });
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /**
     * Shows a closable dialog with an "Ad" label instead of an ad, and ignores the placement.
     */
    public static void showInterstitial(String placement) {
        LevelPlayInterstitialListener listener = interstitialListener;
        Activity activity = currentActivity.get();
        if (!interstitialReady || activity == null || activity.isFinishing()) {
            if (listener != null) listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            return;
        }
        interstitialReady = false;
        AdInfo info = new AdInfo();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(info);
        });
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdClosed(info);
        });
        dialog.show();
        if (listener != null) {
            listener.onAdOpened(info);
            listener.onAdShowSucceeded(info);
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout layout, String placement) {
        MAIN.post(() -> {
            if (layout.isDestroyed()) return;
            layout.removeAllViews();
            TextView label = new TextView(layout.getContext());
            label.setText("Ad");
            layout.addView(label);
            if (layout.getLevelPlayBannerListener() != null) {
                layout.getLevelPlayBannerListener().onAdLoaded(new AdInfo());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        layout.markDestroyed();
    }
}
