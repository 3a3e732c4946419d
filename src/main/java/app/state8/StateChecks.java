/*
 * Derives yes/no answers from a MainViewState. One answer is whether any menu item asks for an
 * indicator on the burger icon; the other is whether the browser button is hidden.
 */
package app.state8;

import app.menu2.MenuItemIndicatorState;

import java.util.Collection;

public abstract class StateChecks {
    public static final boolean hasActive(MainViewState state) {
        Iterable iterable = (Iterable) state.getMenuItemIndicatorStates().values();
        // An empty collection of indicator states gives false without iterating.
        if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
            return false;
        }
        // Returns true at the first indicator with showIndicatorOnBurgerIcon set, and false only
        // when none has it.
        for (MenuItemIndicatorState indicator : (Iterable<MenuItemIndicatorState>) iterable) {
            if (indicator.getShowIndicatorOnBurgerIcon()) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isNotComplete(MainViewState state) {
        return !state.isBrowserButtonVisible();
    }

    /**
     * Same body as isNotComplete: both are true exactly when the browser button is not visible.
     */
    public static final boolean isNotCompleteFallback(MainViewState state) {
        return !state.isBrowserButtonVisible();
    }
}
