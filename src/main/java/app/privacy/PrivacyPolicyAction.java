package app.privacy;

import policy.PrivacyPolicyMessages;

import app.flow4.Step;

import coroutines.e_2;

import wt.b_2;

import qt.G_2;

public final class PrivacyPolicyAction implements SuspendAction {

    private final Step dispatcher;

    public PrivacyPolicyAction(Step dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object invoke(e_2 continuation) {
        // Sends the accept action through the dispatcher along with the privacy policy messages
        // instance.
        Object execute = this.dispatcher.execute(PrivacyPolicyMessages.INSTANCE, AcceptPrivacyPolicyAction.INSTANCE, continuation);
        // When execute returns exactly b_2.f(), that value is passed back; any other result
        // becomes G_2.a.
        if (execute == b_2.f()) {
            return execute;
        }
        return G_2.a;
    }
}
