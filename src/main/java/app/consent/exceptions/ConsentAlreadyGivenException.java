/*
 * Signals that Google Mobile Ads consent is already fully given, through one shared INSTANCE.
 * equals accepts any instance of the class and hashCode is constant, so all instances compare
 * equal. toString returns a fixed name rather than the message.
 */
package app.consent.exceptions;

public final class ConsentAlreadyGivenException extends Throwable {
    public static final ConsentAlreadyGivenException INSTANCE = new ConsentAlreadyGivenException();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConsentAlreadyGivenException)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 667623767;
    }

    public String toString() {
        return "GoogleMobileAdsConsentFullyGivenException";
    }

    private ConsentAlreadyGivenException() {
        super("Google Mobile Ads consent is already fully given");
    }
}
