/*
 * Maps an integer resource id to an android.resource Uri in the app's own package, or to null when
 * the id does not resolve to a resource entry.
 */
package app.fetch2;

import coil3.request.Options;

import android.content.Context;
import android.content.res.Resources;

import coil3.Uri;
import coil3.UriKt;

public final class ResourceFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, Options options) {
        // Any Number is accepted and narrowed with intValue, so a Long id loses its upper bits.
        return fetchResource(((Number) data).intValue(), options);
    }

    private boolean isValidResource(int resId, Context context){

        try {

            String name = context.getResources().getResourceEntryName(resId);
            if (name != null) return true;

        } catch (Resources.NotFoundException ex){
            return false;
        }

        return false;
    }

    public Uri fetchResource(int resId, Options options) {
        if (!isValidResource(resId, options.getContext())) return null;
        return UriKt.toUri("android.resource://" + options.getContext().getPackageName() + "/" + resId);
    }
}
