/*
 * Declares one suspending call that takes an int and resumes with Unit; the nested Limits
 * singleton exposes a fixed maximum of 49 through getMaxNumberOfNotifications.
 */
package app.notifications4;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface NotificationLimiter {
    Object clearOldestOverLimit(int i, Continuation<? super Unit> continuation);

    public static final class Limits {
        private static final int maxNumberOfNotifications = 49;
        public static final Limits INSTANCE = new Limits();

        private Limits() {
        }

        public final int getMaxNumberOfNotifications() {
            return maxNumberOfNotifications;
        }
    }
}
