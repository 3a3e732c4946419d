package app.billing.mapping;

/**
 * Carries a Play Billing response code over to the code the billing failure exceptions hold.
 */
public final class ResponseCodeMapper {

    private ResponseCodeMapper() {
    }

    /** The failure exceptions keep Play Billing's own response-code values. */
    public static int map(int responseCode) {
        return responseCode;
    }
}
