/*
 * Builds the CheckoutFactory as a FeatureStateMapper, passing ActionMapper before Transformer, the
 * reverse of the parameter order.
 */
package app.checkout;

import app.remoteconfig2.ActionMapper;
import app.transform.Transformer;

public abstract class CheckoutModule {

    public static final CheckoutFactory createCheckout(CheckoutFactory.Companion companion, Transformer transformer, ActionMapper actionMapper) {
        return new FeatureStateMapper(actionMapper, transformer);
    }
}
