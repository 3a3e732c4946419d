/*
 * Uses the Uri's own text as the key, whatever the options; a key that is not a Uri makes the cast
 * throw.
 */
package app.fetch;

import loader.MonitorBackgroundActionRequestCmd;

import coil3.Uri;

public final class ToStringFormatter implements Formatter {
    @Override
    public String format(Object key, MonitorBackgroundActionRequestCmd actionsJ) {
        return formatKey((Uri) key, actionsJ);
    }

    public String formatKey(Uri key, MonitorBackgroundActionRequestCmd actionsJ) {
        return key.toString();
    }
}
