package app.window;

import N.E0_2;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import org.jetbrains.annotations.NotNull;

public final class WindowMetricsHelper {
    @NotNull 
    public static final WindowMetricsHelper INSTANCE = new WindowMetricsHelper();

    private WindowMetricsHelper() {
    }

    @NotNull
    public final Rect getWindowBounds(@NotNull Context context) {
        // getCurrentWindowMetrics needs API level 30; the bounds cover the whole window, including
        // areas under system bars and cutouts.
        return context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
    }

    @NotNull
    public final E0_2 getWindowInsets2(@NotNull Context context) {
        return E0_2.z(context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getWindowInsets());
    }
}
