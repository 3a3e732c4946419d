/*
 * Immutable value describing a round dialog by its title and message resource ids and whether it
 * needs a cancel button. Equality, hashing and toString use exactly these three fields, so equal
 * instances compare and hash alike.
 */
package app.dialog3;

import app.router.BannerContent;

public final class RoundDialogScreen implements BannerContent {
    public final int getMessageResId() {
        return messageResId;
    }

    private final int titleResId;
    private final int messageResId;

    public final int getTitleResId() {
        return titleResId;
    }

    public final boolean isCancelButtonRequired() {
        return isCancelButtonRequired;
    }

    private final boolean isCancelButtonRequired;

    public RoundDialogScreen(int titleResId, int messageResId, boolean isCancelButtonRequired) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.isCancelButtonRequired = isCancelButtonRequired;
    }

    @Override
    public String toString() {
        return "RoundDialogScreen(titleResId=" + titleResId +
                ", messageResId=" + messageResId +
                ", isCancelButtonRequired=" + isCancelButtonRequired + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields with the multiplier 31: ids 1 and 2 with true give (1*31+2)*31+1231 =
        // 2254, since Integer.hashCode returns the int itself and Boolean.hashCode(true) is 1231.
        return (((Integer.hashCode(titleResId) * 31 + Integer.hashCode(messageResId)) * 31) +
                Boolean.hashCode(isCancelButtonRequired));
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise all three fields must match.
        if (this != other) {
            if (!(other instanceof RoundDialogScreen)) return false;
            RoundDialogScreen otherScreen = (RoundDialogScreen) other;
            if (titleResId != otherScreen.titleResId) return false;
            if (messageResId != otherScreen.messageResId) return false;
            if (isCancelButtonRequired != otherScreen.isCancelButtonRequired) return false;
        }
        return true;
    }
}
