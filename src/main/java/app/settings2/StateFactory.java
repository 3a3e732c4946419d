/*
 * Builds RippleIndication values. create uses the shared rectangle shape, and createWith uses a
 * rounded-corner shape of the given radius. The $default variants fill in omitted arguments from a
 * bit mask before delegating; their marker argument is not read.
 */
package app.settings2;

import app.shape.CornerSize;
import app.shape.RectangleShape;
import app.shape.RoundedCornerShape;
import graphics.Color2;
import org.jetbrains.annotations.NotNull;

public abstract class StateFactory {
    @NotNull
    public static final RippleIndication create(boolean bounded, @NotNull Color2 color) {
        RectangleShape shape = RectangleShape.instance;
        return new RippleIndication(bounded, shape, color);
    }

    @NotNull
    public static final RippleIndication createWith(boolean bounded, @NotNull CornerSize radius, @NotNull Color2 color) {
        RoundedCornerShape shape = new RoundedCornerShape(radius);
        return new RippleIndication(bounded, shape, color);
    }

    // Bits of the mask mark the arguments that take their default value.
    public static RippleIndication create$default(boolean bounded, Color2 color, int mask, Object marker) {
        // Bit 1 forces bounded to true and bit 2 picks the standard color. For example, mask 3
        // calls create(true, Color2.Defaults.standard), while mask 0 keeps both given arguments.
        return create((mask & 1) != 0 ? true : bounded, (mask & 2) != 0 ? Color2.Defaults.standard : color);
    }

    public static RippleIndication createWith$default(boolean bounded, CornerSize radius, Color2 color, int mask, Object marker) {
        // Radius has no default, so bit 2 is skipped; bit 1 forces bounded true and bit 4 picks
        // the standard color. For example, mask 5 calls createWith(true, radius,
        // Color2.Defaults.standard).
        return createWith((mask & 1) != 0 ? true : bounded, radius, (mask & 4) != 0 ? Color2.Defaults.standard : color);
    }
}
