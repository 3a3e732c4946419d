/*
 * Shortcuts over ModifierDefaults.createModifierWithDefaults that pass null for each argument
 * whose flag bit makes it substitute a default, with visibility always true.
 */
package modifier;

import app.shape.Shape;

public abstract class ModifierFactory {

    public static final Modifier fromAlignment(
            Shape alignment
    ) {
        // Flag 1 replaces the null alignment with the fill default; the given shape is used as the
        // size.
        return ModifierDefaults.createModifierWithDefaults(
                null,
                alignment,
                true,
                1,
                null
        );
    }

    public static final Modifier fromDefaults() {
        // Flag 3 replaces both nulls: alignment with the fill default and size with the default
        // shape.
        return ModifierDefaults.createModifierWithDefaults(
                null,
                null,
                true,
                3,
                null
        );
    }
}
