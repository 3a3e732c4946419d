/*
 * Contract for turning a key and its request options into a string key.
 */
package app.fetch;

import loader.MonitorBackgroundActionRequestCmd;

public interface Formatter {
    String format(Object obj, MonitorBackgroundActionRequestCmd monitorBackgroundActionRequestCmd);
}
