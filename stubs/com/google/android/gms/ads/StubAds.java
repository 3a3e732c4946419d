// Part of the Google Mobile Ads SDK stand-in (not an SDK class): how loads end and how a loaded ad shows.
// A load with an empty ad unit id fails with an invalid-request error; any other load succeeds. Results arrive
// through the SDK callbacks on the main thread, after the call returns. A full-screen ad shows in the stand-in's
// AdActivity, with a close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public final class StubAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The intent extra that names the ad an AdActivity shows. */
    static final String EXTRA_AD = "com.google.android.gms.ads.AD";
    /** The callbacks of the full-screen ads shown, until their ad activity takes them. */
    private static final Map<Integer, FullScreenContentCallback> CALLBACKS = new HashMap<>();
    private static int shown;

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
     * Shows a full-screen ad as the SDK does: as an activity of its own (AdActivity) in the app's task, over the app's
     * screen on top, so the activity that asked may have closed meanwhile; with no activity given it fails. The
     * callback hears shown, impression, click and dismissal from the ad activity.
     */
    public static void showFullScreen(Activity activity, FullScreenContentCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show in", "com.google.android.gms.ads"));
            }
            return;
        }
        int ad = ++shown;
        CALLBACKS.put(ad, callback);
        Context app = activity.getApplicationContext();
        app.startActivity(new Intent(app, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_AD, ad));
    }

    /** The callback of the full-screen ad that the ad activity shows, handed over once. */
    static FullScreenContentCallback takeCallback(int ad) {
        return CALLBACKS.remove(ad);
    }
}
