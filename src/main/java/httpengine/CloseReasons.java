/*
 * Provides one shared client failure close reason and a check that classifies a close reason as
 * abnormal.
 */
package httpengine;

public abstract class CloseReasons {
    private static final ft.a_2 clientFailure;

    static {
        clientFailure = new ft.a_2(ft.a_2.a_3.INTERNAL_ERROR, "Client failure");
    }

    public static final ft.a_2 getClientFailure() {
        return clientFailure;
    }

    public static final boolean isCloseAbnormal(ft.a_2 closeReason) {
        return isCloseAbnormalInternal(closeReason);
    }

    private static final boolean isCloseAbnormalInternal(ft.a_2 closeReason) {
        ft.a_2.a_3 code = ft.a_2.a_3.c.a(closeReason.a());
        // The result is abnormal when the lookup yields null as well as when it equals
        // CLOSED_ABNORMALLY.
        return code == null || code == ft.a_2.a_3.CLOSED_ABNORMALLY;
    }
}
