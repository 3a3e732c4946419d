/*
 * Stateless singleton update that returns a copy of the consent settings with the attempt count
 * raised by one; invoke casts its argument and delegates to apply.
 */
package consent;

import app.functional.UnaryFunction;

public final class IncrementConsentAttemptCount implements UnaryFunction {

    public static final IncrementConsentAttemptCount instance = new IncrementConsentAttemptCount();

    private IncrementConsentAttemptCount() {}

    /**
     * Raises the attempt count by one, e.g. 3 becomes 4, keeping whether the screen is to be shown.
     */
    public GoogleMobileAdsConsentSettings apply(GoogleMobileAdsConsentSettings consentSettings) {
        return consentSettings.copy(consentSettings.getLastAttemptCount() + 1, consentSettings.getShouldShowConsentScreen());
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not consent settings fails here with ClassCastException.
        return apply((GoogleMobileAdsConsentSettings) o);
    }

    @Override
    public String toString() {
        return "IncrementGoogleMobileAdsConsentAttemptCountMsg";
    }

    /**
     * Any instance of this class equals any other, matching the fixed hashCode below so hashed
     * collections treat them as one key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IncrementConsentAttemptCount)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -758662821;
    }
}
