package app.fetch2;

import options.MonitorBackgroundActionRequestCmd;

public interface Fetcher {


    Object fetch(Object data, MonitorBackgroundActionRequestCmd options);
}
