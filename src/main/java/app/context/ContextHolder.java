package app.context;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

/** The app's default shared preferences, where the consent SDK keeps the IAB TCF consent values. */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
