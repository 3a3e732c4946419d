/*
 * Turns a File into a Coil file-scheme Uri built from its path; fetch casts its argument to File,
 * so other types throw ClassCastException.
 */
package app.fetch2;

import coil3.request.Options;

import java.io.File;

import coil3.Uri;
import coil3.UriKt;

public final class FileFetcher implements Fetcher {
    @Override
    public Object fetch(Object data, Options options) {
        return fetchFile((File) data, options);
    }

    public Uri fetchFile(File data, Options options) {
        return UriKt.Uri("file", null, data.getPath(), null, null, okio.Path.DIRECTORY_SEPARATOR);
    }
}
