/*
 * Wraps an Android Context to read dimensions and plain or formatted strings by resource id.
 */
package resources2;

import android.content.Context;

import java.util.Arrays;

public final class ResourceProvider {
    private final Context context;
    public ResourceProvider(Context context) {
        this.context = context;
    }

    public final int getDimen(int resourceId) {
        // getDimensionPixelSize converts the dimension to whole pixels, rounding the value.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public final String getString(int resId) {
        return context.getString(resId);
    }

    public final String getFormattedString(int resId, Object... args) {
        // Arrays.copyOf passes a fresh copy of the varargs array as the format arguments.
        return context.getString(resId, Arrays.copyOf(args, args.length));
    }
}
