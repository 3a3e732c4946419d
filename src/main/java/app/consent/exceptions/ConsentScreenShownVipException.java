/*
 * A singleton Throwable meaning the consent screen has already been shown to a VIP user. Being
 * created once, its stack trace reflects class initialisation, not the throw site. equals and
 * hashCode make all instances one value, and toString yields a fixed label.
 */
package app.consent.exceptions;

public final class ConsentScreenShownVipException extends Throwable {
    public static final ConsentScreenShownVipException INSTANCE = new ConsentScreenShownVipException();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConsentScreenShownVipException)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -1497778938;
    }

    public String toString() {
        return "GoogleMobileAdsConsentScreenAlreadyShownForVipUserException";
    }

    private ConsentScreenShownVipException() {
        super("Google Mobile Ads consent screen has already been shown for VIP user");
    }
}
