// Stand-in for the TapMinds activity holder: keeps the last activity it is given.
package com.tapminds.tapmindsads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.ref.WeakReference;

public final class AdapterActivityHolder {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private AdapterActivityHolder() {
    }

    public static void register(Context context) {
        if (context instanceof Activity) activity = new WeakReference<>((Activity) context);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static long getTimeoutMs() {
        return 10_000L;
    }

    public static void runWhenResumed(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
