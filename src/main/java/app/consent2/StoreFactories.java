/*
 * Builds the ConsentFlowProvider as an UppercaseConsentFlowProvider over Handler2 and the mapping;
 * the factory argument goes unused.
 */
package app.consent2;

import advertising.ConsentFlowProvider;

import app.mapping2.ConsentMapping;

public abstract class StoreFactories {
    public static final ConsentFlowProvider create(ConsentFlowProvider.Factory factory, Handler2 handler2, ConsentMapping consentMapping) {
        return new UppercaseConsentFlowProvider(handler2, consentMapping);
    }
}
