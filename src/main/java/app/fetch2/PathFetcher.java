/*
 * Turns an okio Path into a Coil file-scheme Uri built from its string form; fetch casts its
 * argument, so non-Path data throws ClassCastException.
 */
package app.fetch2;

import okio.Path;

import coil3.request.Options;

import coil3.Uri;
import coil3.UriKt;

public final class PathFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, Options options) {
        return fetchPath((Path) data, options);
    }

    public Uri fetchPath(Path data, Options options) {
        return UriKt.Uri("file", null, data.toString(), null, null, okio.Path.DIRECTORY_SEPARATOR);
    }
}
