package app.time6;

public abstract class TimeUnits {
    // True when the fraction below one million units, rounded to hundredths, is not zero.
    public static final boolean hasSubSecondRemainder(Amount timeSource) {
        // Example: 2_005_001 gives 5001 + 4999 = 10000, which is one hundredth, so true. 999_999
        // wraps to 4998, which gives false.
        int remainder = ((int) Math.floorMod(timeSource.getValue(), 1000000L) + 4999) % 1000000;
        return Math.floorMod(remainder, 1000000) / 10000 != 0;
    }

    public static final double toMillis(Amount timeSource) {
        return ((double) timeSource.getValue()) / 1000000.0d;
    }
}
