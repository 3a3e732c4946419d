/*
 * Builds a graphics layer modifier from the given status. Flag 2 replaces the null shape with the
 * default shape, and visibility stays true.
 */
package modifier;

import app.result.Status;

public abstract class SizeModifierFactory {

    public static final Modifier fromSize(
            Status size
    ) {
        return ModifierDefaults.createModifierWithDefaults(
                size,
                null,
                true,
                2,
                null
        );
    }
}
