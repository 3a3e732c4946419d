/*
 * Exposes a display cutout's safe insets on each side through one shared instance. Each getter
 * returns the matching DisplayCutout value in pixels, unchanged and uncached.
 */
package app.window;

import android.view.DisplayCutout;

import org.jetbrains.annotations.NotNull;

public final class DisplayCutoutHelper {
    @NotNull 
    public static final DisplayCutoutHelper INSTANCE = new DisplayCutoutHelper();

    private DisplayCutoutHelper() {
    }

    public final int getBottomInset(@NotNull DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public final int getLeftInset(@NotNull DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public final int getRightInset(@NotNull DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public final int getTopInset(@NotNull DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }
}
