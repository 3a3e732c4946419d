/*
 * Holds one Status.Simple wrapping Visibility.Visible, created at class load and returned by its
 * getter on every call.
 */
package modifier;

import app.constraint2.Visibility;
import app.result.Status;

public abstract class FillModifiers {

    private static final Status<Visibility> visibleModifier = new Status.Simple<>(
            Visibility.Visible
    );

    public static final Status<Visibility> getVisibleModifier() {
        return visibleModifier;
    }

}
