package app.checkout;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * Supplies the current feature configs, keyed by feature.
 */
public interface CheckoutAction extends Function0<Flow<Object>> {
}
