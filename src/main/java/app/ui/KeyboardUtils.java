/*
 * Window and soft-keyboard helpers: getScreenWidth gives the screen width in pixels, and
 * showKeyboard and hideKeyboard go through InputMethodManager, doing nothing when that service is
 * absent.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {
    public static final int getScreenWidth(Activity activity) {
        // Below API 30, the default display's metrics give the width; from API 30 the window
        // bounds are used with the system-bar insets subtracted, so a width of 1080 with insets of
        // 0 left and 126 right gives 954.
        if (Build.VERSION.SDK_INT < 30) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
        WindowMetrics currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
        Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
        return (currentWindowMetrics.getBounds().width() - insetsIgnoringVisibility.left) - insetsIgnoringVisibility.right;
    }

    public static final void hideKeyboard(Context context, View view, int i) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            // A null view gives a null window token; the request still goes to the manager.
            inputMethodManager.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, i);
        }
    }

    public static void hideKeyboard$default(Context context, View view, int i, int i2, Object obj) {
        // In the $default variants, bit 2 of the mask marks the flag as omitted, and the flag then
        // falls back to 0.
        if ((i2 & 2) != 0) {
            i = 0;
        }
        hideKeyboard(context, view, i);
    }

    public static final void showKeyboard(Context context, View view, int i) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, i);
        }
    }

    public static void showKeyboard$default(Context context, View view, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 0;
        }
        showKeyboard(context, view, i);
    }
}
