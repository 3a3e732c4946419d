package app.fetch2;

import options.MonitorBackgroundActionRequestCmd;

import java.io.File;

import uri.ImageUri;
import uri.ImageUris;

public final class FileFetcher implements Fetcher {
    @Override
    public Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchFile((File) data, options);
    }

    public ImageUri fetchFile(File data, MonitorBackgroundActionRequestCmd options) {
        return ImageUris.build("file", null, data.getPath(), null, null, null, 58, null);
    }
}
