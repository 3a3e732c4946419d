/*
 * A singleton Throwable reporting that consent is not supported for a non-EU user. The private
 * constructor leaves INSTANCE as the one object, so identity checks work, and equals also accepts
 * any instance of the class. toString gives a fixed label distinct from the message.
 */
package app.consent.exceptions;

public final class ConsentNotSupportedNonEuException extends Throwable {
    public static final ConsentNotSupportedNonEuException INSTANCE = new ConsentNotSupportedNonEuException();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConsentNotSupportedNonEuException)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 65045008;
    }

    public String toString() {
        return "GoogleMobileAdsConsentNotSupportedForNonEuUserException";
    }

    private ConsentNotSupportedNonEuException() {
        super("Google Mobile Ads consent not supported for non-EU user");
    }
}
