/*
 * Declares a suspendable push registration step whose continuation resumes with a PushRegistration
 * pairing a String id and an f_2 status.
 */
package app.push;

import com.onesignal.user.internal.subscriptions.f_2;

import kotlin.coroutines.Continuation;

public interface PushRegistrar {

    public final class PushRegistration {
        private final String id;
        private final f_2 status;

        public PushRegistration(String id, f_2 status) {
            this.id = id;
            this.status = status;
        }

        public final String getId() {
            return this.id;
        }

        public final f_2 getStatus() {
            return this.status;
        }
    }

    /**
     * The result arrives through the continuation, so callers get the PushRegistration only when
     * the coroutine resumes.
     */
    Object registerForPush(Continuation<? super PushRegistration> continuation);
}
