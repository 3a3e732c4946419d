/*
 * Shared Throwable meaning consent is not enabled by the CMP configuration. Its stack trace is
 * filled in once, when INSTANCE is created at class initialisation, not where it is later thrown.
 * Any two instances are equal and hash alike.
 */
package app.consent.exceptions;

public final class ConsentNotEnabledException extends Throwable {
    public static final ConsentNotEnabledException INSTANCE = new ConsentNotEnabledException();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConsentNotEnabledException)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -662839140;
    }

    public String toString() {
        return "GoogleMobileAdsConsentNotEnabledException";
    }

    private ConsentNotEnabledException() {
        super("Google Mobile Ads consent is not enabled via CMP configuration");
    }
}
