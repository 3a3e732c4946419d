/*
 * Stateless singleton BannerContent: equals accepts any EmailSentScreen, hashCode returns a fixed
 * constant and toString gives the bare class name, so any instance compares and hashes alike.
 */
package help.entities;

import app.router.BannerContent;

public final class EmailSentScreen implements BannerContent {
    public static final EmailSentScreen INSTANCE = new EmailSentScreen();

    private EmailSentScreen() {
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof EmailSentScreen;
        }
    }

    public int hashCode() {
        return 1471026179;
    }

    public String toString() {
        return "EmailSentScreen";
    }
}
