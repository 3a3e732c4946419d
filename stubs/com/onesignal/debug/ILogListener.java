// Stand-in for OneSignal's log listener (absent in the served core 5.1.20).
package com.onesignal.debug;

public interface ILogListener {
    void onLogEvent(OneSignalLogEvent event);

    /** A log line as a listener hears it. */
    final class OneSignalLogEvent {
        private final LogLevel level;
        private final String entry;

        public OneSignalLogEvent(LogLevel level, String entry) {
            this.level = level;
            this.entry = entry;
        }

        public LogLevel getLevel() {
            return level;
        }

        public String getEntry() {
            return entry;
        }
    }
}
