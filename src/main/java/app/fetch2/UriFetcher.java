package app.fetch2;

import options.MonitorBackgroundActionRequestCmd;

import android.net.Uri;

import uri.AndroidUriConverter;
import uri.ImageUri;

public final class UriFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchUri((Uri) data, options);
    }

    public ImageUri fetchUri(Uri data, MonitorBackgroundActionRequestCmd options) {
        return AndroidUriConverter.toImageUri(data);
    }
}
