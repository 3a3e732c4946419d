package app.fetch2;

import options.MonitorBackgroundActionRequestCmd;

import android.net.Uri;

import coil3.Uri_androidKt;

public final class UriFetcher implements Fetcher {
    @Override
    public  Object fetch(Object data, MonitorBackgroundActionRequestCmd options) {
        return fetchUri((Uri) data, options);
    }

    public coil3.Uri fetchUri(Uri data, MonitorBackgroundActionRequestCmd options) {
        return Uri_androidKt.toCoilUri(data);
    }
}
