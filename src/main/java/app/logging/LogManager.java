/*
 * Implements the OneSignal debug manager by forwarding every call to the static Logging object,
 * which reads and writes the levels and adds listeners to or removes them from its list. The
 * constructor sets the log level to WARN and the alert level to NONE. Because that state is
 * shared, creating any instance replaces whatever levels were set before.
 */
package app.logging;

import com.onesignal.debug.IDebugManager;
import com.onesignal.debug.ILogListener;
import com.onesignal.debug.LogLevel;
import com.onesignal.debug.internal.logging.Logging;

public final class LogManager implements IDebugManager {
    public LogManager() {
        // The level setters run through this class's own overrides, so these defaults reach
        // Logging directly.
        setLogLevel(LogLevel.WARN);
        setAlertLevel(LogLevel.NONE);
    }

    @Override // com.onesignal.debug.IDebugManager
    public void addLogListener(ILogListener listener) {
        Logging.INSTANCE.addListener(listener);
    }

    @Override // com.onesignal.debug.IDebugManager
    public LogLevel getAlertLevel() {
        // The alert level maps onto Logging's visual log level, so the getter and setAlertLevel
        // use that same setting.
        return Logging.getVisualLogLevel();
    }

    @Override // com.onesignal.debug.IDebugManager
    public LogLevel getLogLevel() {
        return Logging.getLogLevel();
    }

    @Override // com.onesignal.debug.IDebugManager
    public void removeLogListener(ILogListener listener) {
        Logging.INSTANCE.removeListener(listener);
    }

    @Override // com.onesignal.debug.IDebugManager
    public void setAlertLevel(LogLevel logLevel) {
        Logging.setVisualLogLevel(logLevel);
    }

    @Override // com.onesignal.debug.IDebugManager
    public void setLogLevel(LogLevel logLevel) {
        Logging.setLogLevel(logLevel);
    }
}
