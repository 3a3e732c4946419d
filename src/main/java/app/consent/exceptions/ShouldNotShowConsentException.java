/*
 * A singleton Throwable telling callers not to show the consent screen on this attempt. equals
 * accepts any instance of the class and hashCode is a constant, so comparisons never depend on
 * identity. toString returns a fixed label that differs from the constructor's message.
 */
package app.consent.exceptions;

public final class ShouldNotShowConsentException extends Throwable {
    public static final ShouldNotShowConsentException INSTANCE = new ShouldNotShowConsentException();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShouldNotShowConsentException)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -245852799;
    }

    public String toString() {
        return "ShouldNotShowGoogleMobileAdsConsentScreenAtThisAttemptException";
    }

    private ShouldNotShowConsentException() {
        super("Should not show Google Mobile Ads consent screen at this attempt");
    }
}
