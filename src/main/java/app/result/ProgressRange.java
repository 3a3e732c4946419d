package app.result;

import org.jetbrains.annotations.NotNull;
import ranges.FloatRange;
import ranges.IntRanges;

public abstract class ProgressRange {
    @NotNull
    private static final FloatRange unitRange = IntRanges.floatRange(0.0F, 1.0F);

    @NotNull
    public static final FloatRange getUnitRange() {
        return unitRange;
    }

    public static final float clamp(float value) {
        // The outcome, including any failure for out-of-range input, comes from
        // PercentFloat.requireValid, not from unitRange.
        return PercentFloat.requireValid(value);
    }
}
