/*
 * Holds three shared SizeModifier presets, built once in the static initializer from pairs of
 * infinite and unspecified Dp values. Every getter call returns the same instance.
 */
package modifier;

import app.units.Dp;

public abstract class AlignmentPresets {

    private static final SizeModifier first;
    private static final SizeModifier second;
    private static final SizeModifier third;

    /**
     * Getters are crossed with the field names: getFirst returns the unspecified-then-infinite
     * preset, getSecond the both-infinite one, and getThird the infinite-then-unspecified one.
     */
    public static final SizeModifier getFirst() {
        return third;
    }

    public static final SizeModifier getSecond() {
        return first;
    }

    public static final SizeModifier getThird() {
        return second;
    }

    static {
        // Each preset is assigned before the class finishes loading, so no getter can observe a
        // null field.
        SizeModifier bothModifier = new SizeModifier(
                Dp.Companion.getInfinity(),
                Dp.Companion.getInfinity()
        );
        first = bothModifier;
        SizeModifier firstOnlyModifier = new SizeModifier(
                Dp.Companion.getInfinity(),
                Dp.Companion.getUnspecified()
        );
        second = firstOnlyModifier;
        SizeModifier secondOnlyModifier = new SizeModifier(
                Dp.Companion.getUnspecified(),
                Dp.Companion.getInfinity()
        );
        third = secondOnlyModifier;
    }
}
