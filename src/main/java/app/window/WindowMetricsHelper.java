/*
 * Reads the current window's bounds and insets from the WindowManager through one shared instance,
 * fetching fresh metrics on every call.
 */
package app.window;

import androidx.core.view.WindowInsetsCompat;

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
        // getCurrentWindowMetrics is available only from API level 30.
        return context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
    }

    @NotNull
    public final WindowInsetsCompat getWindowInsets2(@NotNull Context context) {
        // The platform insets are wrapped as WindowInsetsCompat for use with androidx inset
        // helpers.
        return WindowInsetsCompat.toWindowInsetsCompat(context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getWindowInsets());
    }
}
