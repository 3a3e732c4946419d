package app.fetch2;

import files.FilePath;

import options.MonitorBackgroundActionRequestCmd;

import coil3.Uri;
import coil3.UriKt;

public final class PathFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchPath((FilePath) data, options);
    }

    public Uri fetchPath(FilePath data, MonitorBackgroundActionRequestCmd options) {
        return UriKt.Uri("file", null, data.toString(), null, null, okio.Path.DIRECTORY_SEPARATOR);
    }
}
