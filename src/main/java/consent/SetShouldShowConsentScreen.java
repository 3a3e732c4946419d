/*
 * Immutable update that returns a copy of the consent settings with the show-consent-screen flag
 * set to the stored value, keeping the attempt count unchanged.
 */
package consent;

import app.functional.UnaryFunction;

public final class SetShouldShowConsentScreen implements UnaryFunction {

    private final boolean shouldShow;

    public SetShouldShowConsentScreen(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public GoogleMobileAdsConsentSettings apply(GoogleMobileAdsConsentSettings settings) {
        return settings.copy(settings.getLastAttemptCount(), shouldShow);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SetShouldShowConsentScreen)) {
            return false;
        }

        SetShouldShowConsentScreen setShouldShowGoogleMobileAdsConsentScreenMsg = (SetShouldShowConsentScreen) o;

        return shouldShow == setShouldShowGoogleMobileAdsConsentScreenMsg.shouldShow;
    }

    @Override
    public String toString() {
        return "SetShouldShowGoogleMobileAdsConsentScreenMsg(isShow=" + shouldShow + ")";
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash depends only on the flag.
        return Boolean.hashCode(shouldShow);
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not consent settings fails with ClassCastException.
        return apply((GoogleMobileAdsConsentSettings) o);
    }
}
