/*
 * A stateless update function that takes a PrivacyPolicy and returns a copy with both flags set to
 * true; PrivacyPolicyAction passes INSTANCE to its dispatcher as the change to apply. invoke casts
 * its argument, so anything other than a PrivacyPolicy throws ClassCastException. Any two
 * instances are equal and share a constant hash.
 */
package app.privacy;

import consent.PrivacyPolicy;

import app.functional.UnaryFunction;

public final class AcceptPrivacyPolicyAction implements UnaryFunction {
    public static final AcceptPrivacyPolicyAction INSTANCE = new AcceptPrivacyPolicyAction();

    public final PrivacyPolicy acceptPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        // Both the policy and the notice become agreed.
        return privacyPolicy.copy(true, true);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AcceptPrivacyPolicyAction)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 105901432;
    }

    public String toString() {
        return "AcceptPrivacyPolicyMsg";
    }

    private AcceptPrivacyPolicyAction() {
    }


    @Override
    public Object invoke(Object obj) {
        return acceptPrivacyPolicy((PrivacyPolicy) obj);
    }
}
