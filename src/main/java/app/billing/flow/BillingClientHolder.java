/*
 * Declares a holder that connects and both accepts and returns one UMP ConsentForm through
 * setListener and getListener; the Companion's create method returns a ConsentFormHolder.
 */
package app.billing.flow;

public interface BillingClientHolder {

    Companion factory = Companion.INSTANCE;

    void connect();

    void setListener(com.google.android.ump.ConsentForm form);

    com.google.android.ump.ConsentForm getListener();

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final BillingClientHolder create() {
            return new ConsentFormHolder();
        }
    }
}
