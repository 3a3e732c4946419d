package random

import platform.Platforms
import java.io.Serializable

/**
 * A generator of random `Int` and `Long` values.
 */
abstract class Random {
    /**
     * Gets the next random [bitCount] number of bits.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Gets the next random `Int` from the random number generator.
     */
    public abstract fun nextInt(): Int

    /**
     * Gets the next random `Int` from 0 (inclusive) to [to] (exclusive).
     */

    public abstract fun nextIntBounded(to: Int): Int


    /**
     * Gets an `Int` value randomly chosen from [from] (inclusive) to [until] (exclusive).
     */

    public open fun nextIntRange(from: Int, until: Int): Int {
        checkIntRange(from, until)

        val diff = until - from

        // Int.MIN_VALUE here means the difference wrapped to a span of exactly 2^31 values, which
        // is treated as a power of two.
        if (diff > 0 || diff == Int.MIN_VALUE) {
            if ((diff and -diff) == diff) {
                // diff is a power of two
                return from + nextBits(fastLog2(diff))
            } else {
                //  diff is not a power of two
                var rnd: Int
                var n: Int
                do {
                    // Shifting out the sign bit leaves rnd in 0..2^31-1.
                    rnd = nextInt() ushr 1
                    // Redraw when rnd falls in the last partial block of diff values, where the
                    // sum overflows, so every result is equally likely. For example, with diff =
                    // 3, rnd = 2147483647 gives n = 1, and 2147483646 + 2 overflows, so it is
                    // rejected.
                    n = rnd % diff
                } while (rnd - n + (diff - 1) < 0)
                return from + n
            }
        } else {
            // the range does not fit into an Int: draw until a value falls inside
            while (true) {
                // Draws cover the whole Int range and are kept only when they land inside the
                // requested bounds.
                val rnd = nextInt()
                if (from <= rnd && rnd < until) { return rnd }
            }
        }


    }


    /**
     * Gets the next random `Long` from the random number generator.
     */
    public abstract fun nextLong(): Long

    /**
     * Gets the next random `Long` from 0 (inclusive) to [range] (exclusive).
     */

    public open fun nextLongBounded(range: Long): Long =
        nextLongRange(0, range)


    public open fun nextLongRange(from: Long, until: Long): Long {
        checkLongRange(from, until)

        val signedRange = until - from

        if (signedRange > 0) {
            val range = signedRange
            var rnlo: Long
            if ((range and -range) == range) {
                //  signedRange is a power of 2, split into its low and high 32 bits
                val low = range.toInt()
                val high = (range ushr 32).toInt()
                // If the range is below 2^32, low holds its only set bit, so one bit draw is
                // enough. The mask stops sign extension.
                if (low != 0) {
                    rnlo = nextBits(fastLog2(low)).toLong() and 0xFFFFFFFFL

                } else if (high != 1) {
                    // If the range is 2^33 or more, the high bits come from a bit draw and the low
                    // 32 from a full Int.
                    val hi = nextBits(fastLog2(high)).toLong() shl 32
                    val lo = nextInt().toLong() and (0xFFFFFFFF)
                    rnlo = lo + hi
                } else {
                    // If the range is exactly 2^32, one Int is read as unsigned.
                    rnlo = nextInt().toLong() and 0xFFFFFFFFL
                }
            } else {
                //  signedRange is not a power of 2
                while (true) {
                    // This is the same overflow rejection as the Int path, using 63-bit values.
                    val bits = nextLong() ushr 1
                    val n = bits % range
                    if (bits - n + (range - 1) >= 0) {
                        rnlo = n
                        break
                    }
                }
            }
            return from + rnlo
        } else {
            // the range does not fit into a Long: draw until a value falls inside
            while (true) {
                val rnd = nextLong()
                if (from <= rnd && rnd < until) { return rnd }
            }
        }

    }

    public companion object Default : Random(), Serializable {
        /**
         * This is resolved once, when the companion is first initialised. Every override below
         * forwards to it.
         */
        private val defaultImpl: Random = Platforms.current.defaultRandom()

        override fun nextBits(bitCount: Int): Int =
            defaultImpl.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultImpl.nextInt()

        override fun nextIntBounded(to: Int): Int =
            defaultImpl.nextIntBounded(to)

        override fun nextIntRange(from: Int, until: Int): Int =
            defaultImpl.nextIntRange(from, until)

        override fun nextLong(): Long =
            defaultImpl.nextLong()

        override fun nextLongBounded(range: Long): Long =
            defaultImpl.nextLongBounded(range)

        override fun nextLongRange(from: Long, until: Long): Long =
            defaultImpl.nextLongRange(from, until)
    }
}
