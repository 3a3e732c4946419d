/*
 * Builds the ConsentFlow as a ConsentStatusFlow from the consent flow provider, Handler2 and state
 * provider; the ConsentFlow.Factory argument is not read.
 */
package app.consent2;

import advertising.ConsentFlowProvider;

import app.callbacks.StateProvider;

import consent.ConsentFlow;

public abstract class ChannelFactories {
    public static final ConsentFlow create(ConsentFlow.Factory factory, ConsentFlowProvider consentFlowProvider, Handler2 handler2, StateProvider stateProvider) {
        return new ConsentStatusFlow(consentFlowProvider, handler2, stateProvider);
    }
}
