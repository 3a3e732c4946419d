/*
 * Declares three suspending operations on Settings2: run and runWithRetry each take two
 * two-argument functions, and verify takes only the settings.
 */
package app.checkout;

import app.featuretoggle.Settings2;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface CheckoutRunner {
    Object run(Settings2 settings, Function2 function2, Function2 function22, Continuation continuation);

    Object runWithRetry(Settings2 settings, Function2 function2, Function2 function22, Continuation continuation);

    Object verify(Settings2 settings, Continuation continuation);
}
