package app.billing.flow;

public interface BillingClientHolder {

    Companion factory = Companion.INSTANCE;

    void connect();

    void setListener(T6.b_2 billingListener);

    T6.b_2 getListener();

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final BillingClientHolder create() {
            return new ConsentFormHolder();
        }
    }
}
