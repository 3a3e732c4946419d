/*
 * Returns a double relating two periods: when both report zero from b, c, d, g and f, it divides a
 * value computed from j and e of each period; otherwise it measures both from the context's
 * current time and zone and combines the results with Mt.d_2.k.
 */
package app.pricing;

import app.time3.CurrentTimeContext;

public abstract class PriceComparator {

    public static final double comparePrice(CurrentTimeContext context, Zt.d_2 period1, Zt.d_2 period2) {
        boolean isPeriod1Zero = (period1.b() == 0 && period1.c() == 0 && period1.d() == 0 &&
                period1.g() == 0 && period1.f() == 0);

        boolean isPeriod2Zero = (period2.b() == 0 && period2.c() == 0 && period2.d() == 0 &&
                period2.g() == 0 && period2.f() == 0);

        if (isPeriod1Zero && isPeriod2Zero) {
            Zt.g_2.a_2 units = Zt.g_2.Companion;
            // This branch reads no clock, so its result does not depend on when it runs; the
            // division is in double, so a zero denominator yields infinity or NaN.
            return (double) (period1.j() * units.a().d() + period1.e()) / (period2.j() * units.a().d() + period2.e());
        }

        // Otherwise measure both periods from the current instant in the current time zone.
        Zt.j_2 now = (Zt.j_2) context.getCurrentTimeFactory().invoke();
        Zt.s_2 currentZone = (Zt.s_2) context.getCurrentTimeZoneFactory().invoke();

        return Mt.d_2.k(Zt.k_2.b(now, period1, currentZone).h(now), Zt.k_2.b(now, period2, currentZone).h(now));
    }
}
