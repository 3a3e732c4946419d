package common;

import android.content.Context;

/**
 * Holds the application context for code that has no other way to reach it; set once by
 * BaseApplication.onCreate.
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
