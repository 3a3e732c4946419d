/*
 * Holds the closed float range from 0 to 1 as one shared constant; clamp returns whatever
 * PercentFloat.requireValid yields for its value.
 */
package app.result;

import org.jetbrains.annotations.NotNull;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public abstract class ProgressRange {
    @NotNull
    private static final ClosedFloatingPointRange unitRange = RangesKt.rangeTo(0.0F, 1.0F);

    @NotNull
    public static final ClosedFloatingPointRange getUnitRange() {
        return unitRange;
    }

    public static final float clamp(float value) {
        return PercentFloat.requireValid(value);
    }
}
