package app.notifications4;

import qt.G_2;

import coroutines.e_2;

public interface NotificationLimiter {
    Object clearOldestOverLimit(int i, e_2<? super G_2> continuation);

    public static final class Limits {
        /**
         * Fixed cap of 49. getMaxNumberOfNotifications always returns it, and nothing here changes
         * it.
         */
        private static final int maxNumberOfNotifications = 49;
        public static final Limits INSTANCE = new Limits();

        private Limits() {
        }

        public final int getMaxNumberOfNotifications() {
            return maxNumberOfNotifications;
        }
    }
}
