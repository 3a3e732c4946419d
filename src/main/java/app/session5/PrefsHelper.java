/*
 * Opens SharedPreferences with mode 4, either the package-named default file or a file named by
 * the caller.
 */
package app.session5;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {
    public static SharedPreferences getDefaultPreferences(Context context) {
        // The default file name is the package name followed by "_preferences".
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 4);
    }

    static SharedPreferences getPreferences(String name, Context context) {
        return context.getSharedPreferences(name, 4);
    }
}
