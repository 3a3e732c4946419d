package app.fetch;

import loader.MonitorBackgroundActionRequestCmd;

import uri.ResourceUri;

public final class ToStringFormatter implements Formatter {
    @Override
    public String format(Object key, MonitorBackgroundActionRequestCmd actionsJ) {
        return formatKey((ResourceUri) key, actionsJ);
    }

    /**
     * Uses the key's own string form and ignores the request.
     */
    public String formatKey(ResourceUri key, MonitorBackgroundActionRequestCmd actionsJ) {
        return key.toString();
    }
}
