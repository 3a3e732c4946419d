// Stand-in for ics-openvpn's status and log hub (de.blinkt.openvpn.core.VpnStatus; the library has no published
// artifact): it keeps the log entries written to it and tells the log listeners of each new one. No OpenVPN engine
// runs here, so the log holds only what the app writes itself.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import common.AppContextHolder;

public final class VpnStatus {
    public static final int VERBOSITY_INFO = 2;

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    private static final List<LogItem> logbuffer = new ArrayList<>();
    private static final List<LogListener> logListeners = new ArrayList<>();

    private VpnStatus() {
    }

    public static synchronized LogItem[] getlogbuffer() {
        return logbuffer.toArray(new LogItem[0]);
    }

    public static synchronized void addLogListener(LogListener listener) {
        logListeners.add(listener);
    }

    public static synchronized void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    public static synchronized void clearLog() {
        logbuffer.clear();
    }

    public static void logInfo(int resId, Object... args) {
        Context context = AppContextHolder.getContext();
        newLogItem(new LogItem(VERBOSITY_INFO, context.getString(resId, args)));
    }

    public static synchronized void newLogItem(LogItem item) {
        logbuffer.add(item);
        for (LogListener listener : new ArrayList<>(logListeners)) {
            listener.newLog(item);
        }
    }
}
