/*
 * Supplies defaults for building a GraphicsLayerModifier: a fill status that wraps a clamped 1 and
 * a zero dimension status, both created once in the static initializer. createModifier always
 * passes zeroModifier and two Unset colors. createModifierWithDefaults swaps in defaults for the
 * arguments picked by flag bits, and ModifierFactory and SizeModifierFactory build through it.
 */
package modifier;

import app.result.PercentFloat;
import app.result.ProgressRange;
import app.result.Status;
import app.shape.Shape;
import app.shape.ShapeDefaults;
import app.units.DimensionValue;
import app.units.PercentConverter;
import graphics.Color2;

public abstract class ModifierDefaults {

    private static final float unitSize;

    private static final Status<Float> fillModifier;
    private static final Status<DimensionValue> zeroModifier;

    public static final Status<DimensionValue> getZeroModifier() {
        return zeroModifier;
    }

    public static final Status<Float> getFillModifier() {
        return fillModifier;
    }

    public static final Modifier createModifier(
            Status alignment,
            Shape size,
            boolean visibility
    ) {
        // The last three arguments are fixed here, so only alignment, shape and visibility vary
        // between calls.
        return new GraphicsLayerModifier(
                alignment,
                size,
                visibility,
                zeroModifier,
                Color2.Unset.INSTANCE,
                Color2.Unset.INSTANCE
        );
    }

    // Each set bit in flags replaces the matching argument with its default.
    public static Modifier createModifierWithDefaults(
            Status alignment,
            Shape size,
            boolean visibility,
            int flags,
            Object zero
    ) {
        // Example: flags 3 sets bits 1 and 2, so alignment becomes fillModifier and size becomes
        // ShapeDefaults.defaultShape, while visibility keeps the passed value.
        if ((flags & 1) != 0) {
            alignment = ModifierDefaults.fillModifier;
        }
        if ((flags & 2) != 0) {
            size = ShapeDefaults.defaultShape;
        }
        // Bit 4 forces visibility to false whatever the caller passed.
        if ((flags & 4) != 0) {
            visibility = false;
        }
        return createModifier(alignment, size, visibility);
    }

    static {
        // unitSize must be set before fillModifier, which wraps it; the textual order of the
        // static block guarantees this.
        unitSize = ProgressRange.clamp(1f);
        fillModifier = new Status.Simple<>(
                PercentFloat.of(unitSize)
        );
        // zeroModifier is built here, so it is ready before any createModifier call reads it.
        zeroModifier = new Status.Simple<>(
                PercentConverter.percent(0)
        );
    }
}
