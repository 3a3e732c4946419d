/*
 * Declares a repository that obtains a UMP ConsentForm, exposes a consent.ConsentState stream
 * through getPurchases, and runs a request from an Activity, ConsentInformation and
 * ConsentRequestParameters; create builds a ConsentManager from a Context.
 */
package app.billing.flow;

import kotlinx.coroutines.flow.StateFlow;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import kotlin.coroutines.Continuation;

public interface BillingRepository {

    Companion factory = Companion.INSTANCE;

    /**
     * The Object return and trailing Continuation make this a suspending call whose value is a
     * kotlin.Result.
     */
    Object connect(Continuation<? super kotlin.Result<com.google.android.ump.ConsentForm>> continuation);

    StateFlow<consent.ConsentState> getPurchases();

    Object purchase(Activity activity, ConsentInformation client, ConsentRequestParameters parameters, Continuation<? super kotlin.Result<Boolean>> continuation);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final BillingRepository create(Context context) {
            return new ConsentManager(context);
        }
    }
}
