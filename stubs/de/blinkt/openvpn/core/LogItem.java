// Stand-in for ics-openvpn's log entry (de.blinkt.openvpn.core.LogItem; the library has no published artifact):
// a text with its time and verbosity level.
package de.blinkt.openvpn.core;

import android.content.Context;

public class LogItem {
    private final long logtime = System.currentTimeMillis();
    private final String message;
    private final int verbosityLevel;

    public LogItem(int verbosityLevel, String message) {
        this.verbosityLevel = verbosityLevel;
        this.message = message;
    }

    public long getLogtime() {
        return logtime;
    }

    public String getString(Context context) {
        return message;
    }

    public int getVerbosityLevel() {
        return verbosityLevel;
    }
}
