/*
 * A suspending action that asks its Step to apply AcceptPrivacyPolicyAction under the
 * PrivacyPolicyMessages key, then reports either suspension or completion.
 */
package app.privacy;

import consent.PrivacyPolicyMessages;

import app.flow4.Step;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public final class PrivacyPolicyAction implements SuspendAction {

    /**
     * Receives the message key, the update function and the caller's continuation on each invoke;
     * this class keeps no other state.
     */
    private final Step dispatcher;

    public PrivacyPolicyAction(Step dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object invoke(Continuation continuation) {
        Object execute = this.dispatcher.execute(PrivacyPolicyMessages.INSTANCE, AcceptPrivacyPolicyAction.INSTANCE, continuation);
        // When execute returns exactly IntrinsicsKt.getCOROUTINE_SUSPENDED(), that value is passed back; any other result
        // becomes Unit.INSTANCE.
        if (execute == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return execute;
        }
        return Unit.INSTANCE;
    }
}
