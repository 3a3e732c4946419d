package app.fetch2;

import files.FilePath;

import options.MonitorBackgroundActionRequestCmd;

import uri.ImageUri;
import uri.ImageUris;

public final class PathFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchPath((FilePath) data, options);
    }

    public ImageUri fetchPath(FilePath data, MonitorBackgroundActionRequestCmd options) {
        return ImageUris.build("file", null, data.toString(), null, null, null, 58, null);
    }
}
