// Part of the Google Mobile Ads SDK stand-in (not an SDK class): how loads end and how a loaded ad shows.
// A load with an empty ad unit id fails with an invalid-request error; any other load succeeds. Results arrive
// through the SDK callbacks on the main thread, after the call returns. A full-screen ad shows as a plain dialog
// with a close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StubAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    /** Null when the load succeeds, else the error it ends with. */
    public static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", "com.google.android.gms.ads");
        }
        return null;
    }

    public static void post(Runnable action) {
        MAIN.post(action);
    }

    /**
     * Shows the placeholder of a full-screen ad; the callback hears shown, impression, click and dismissal. The SDK
     * shows its ad over the host, so a host that is finishing still shows it; a destroyed one cannot.
     */
    public static void showFullScreen(Activity activity, FullScreenContentCallback callback) {
        if (activity == null || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show in", "com.google.android.gms.ads"));
            }
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setOnClickListener(v -> {
            if (callback != null) callback.onAdClicked();
        });
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}
