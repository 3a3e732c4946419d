package app.fetch2;

import options.MonitorBackgroundActionRequestCmd;

import coil3.Uri;
import coil3.UriKt;

public final class StringFetcher implements Fetcher {
    @Override
    public Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchString((String) data, options);
    }

    public Uri fetchString(String data, MonitorBackgroundActionRequestCmd options) {
        return UriKt.toUri(data);
    }

}
