package app.fetch2;

import options.MonitorBackgroundActionRequestCmd;

import uri.ImageUri;
import uri.ImageUris;

public final class StringFetcher implements Fetcher {
    @Override
    public Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchString((String) data, options);
    }

    public ImageUri fetchString(String data, MonitorBackgroundActionRequestCmd options) {
        return ImageUris.parse(data, null, 1, null);
    }

}
