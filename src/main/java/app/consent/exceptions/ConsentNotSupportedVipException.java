/*
 * A singleton Throwable marking that consent is not supported for a VIP user. equals treats every
 * instance of the class as equal and hashCode returns a fixed number, so the object behaves as one
 * value in sets and maps. toString returns a label, not the message.
 */
package app.consent.exceptions;

public final class ConsentNotSupportedVipException extends Throwable {
    public static final ConsentNotSupportedVipException INSTANCE = new ConsentNotSupportedVipException();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConsentNotSupportedVipException)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -1491297136;
    }

    public String toString() {
        return "GoogleMobileAdsConsentNotSupportedForVipUserException";
    }

    private ConsentNotSupportedVipException() {
        super("Google Mobile Ads consent not supported for VIP user");
    }
}
