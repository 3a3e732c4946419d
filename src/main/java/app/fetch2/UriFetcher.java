/*
 * Converts an Android platform Uri into Coil's multiplatform Uri type; fetch casts its argument,
 * so other types throw ClassCastException.
 */
package app.fetch2;

import coil3.request.Options;

import android.net.Uri;

import coil3.Uri_androidKt;

public final class UriFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, Options options) {
        return fetchUri((Uri) data, options);
    }

    public coil3.Uri fetchUri(Uri data, Options options) {
        return Uri_androidKt.toCoilUri(data);
    }
}
