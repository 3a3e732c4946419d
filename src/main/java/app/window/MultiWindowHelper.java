/*
 * Reports through one shared instance whether an activity is currently in multi-window mode, such
 * as split screen.
 */
package app.window;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public final class MultiWindowHelper {
    @NotNull 
    public static final MultiWindowHelper INSTANCE = new MultiWindowHelper();

    private MultiWindowHelper() {
    }

    public final boolean isMultiWindow(@NotNull Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
