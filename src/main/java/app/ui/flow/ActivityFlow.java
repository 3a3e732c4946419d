/*
 * Contract for a consent and purchase flow run against an Activity. It exposes state as three
 * StateFlows, loads state and waits for a dialog through suspending calls that return
 * kotlin.Result, and emits form states from launchPurchase as a Flow. FACTORY.create builds the
 * implementation from five collaborators.
 */
package app.ui.flow;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.Flow;

import android.app.Activity;

import app.billing.flow.ActivityHelper;
import app.billing.flow.BillingClientHolder;
import app.billing.flow.BillingRepository;
import app.billing.flow.PreferenceStore;
import app.billing.flow.ProductSelector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ActivityFlow {
    public static final Factory FACTORY = Factory.INSTANCE;

    Object awaitDialog(Activity activity, Continuation<? super kotlin.Result<Boolean>> continuation);

    StateFlow<consent.ConsentState> getLoginFlow();

    StateFlow<Boolean> getMainFlow();

    StateFlow<String> getSettingsFlow();

    Object loadState(Continuation<? super kotlin.Result<Unit>> continuation);

    Flow<consent.admob.ConsentFormState> launchPurchase(Activity activity);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final ActivityFlow create(ActivityHelper activityHelper, ProductSelector productSelector, PreferenceStore preferenceStore, BillingClientHolder billingClientHolder, BillingRepository billingRepository) {
            // Each call returns a new ConsentFlowController, and no instance is cached or shared
            // between calls.
            return new ConsentFlowController(activityHelper, productSelector, preferenceStore, billingClientHolder, billingRepository);
        }
    }
}
