/*
 * Immutable value that pairs two flags, one for an indicator on the burger icon and one for the
 * menu item, with equality, hashing and text based on both.
 */
package app.menu2;

public final class MenuItemIndicatorState {
    private final boolean showIndicatorOnBurgerIcon;
    private final boolean showIndicatorOnMenuItem;

    public MenuItemIndicatorState(boolean showIndicatorOnBurgerIcon, boolean showIndicatorOnMenuItem) {
        this.showIndicatorOnBurgerIcon = showIndicatorOnBurgerIcon;
        this.showIndicatorOnMenuItem = showIndicatorOnMenuItem;
    }

    public final boolean getShowIndicatorOnBurgerIcon() {
        return showIndicatorOnBurgerIcon;
    }

    public final boolean getShowIndicatorOnMenuItem() {
        return showIndicatorOnMenuItem;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuItemIndicatorState)) {
            return false;
        }
        MenuItemIndicatorState menuItemIndicatorState = (MenuItemIndicatorState) obj;
        // Equal only when both flags match; an object of any other type is never equal.
        if (showIndicatorOnBurgerIcon != menuItemIndicatorState.showIndicatorOnBurgerIcon) {
            return false;
        }
        return showIndicatorOnMenuItem == menuItemIndicatorState.showIndicatorOnMenuItem;
    }

    public int hashCode() {
        // Example: (true, false) hashes to 1231 * 31 + 1237 = 39398, while (false, true) gives
        // 1237 * 31 + 1231 = 39578, so swapped flags differ.
        return (Boolean.hashCode(showIndicatorOnBurgerIcon) * 31) + Boolean.hashCode(showIndicatorOnMenuItem);
    }

    public String toString() {
        return "MenuItemIndicatorState(showIndicatorOnBurgerIcon=" + showIndicatorOnBurgerIcon + ", showIndicatorOnMenuItem=" + showIndicatorOnMenuItem + ")";
    }
}
