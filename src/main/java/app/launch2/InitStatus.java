package app.launch2;

public enum InitStatus {
    NOT_INITIALIZED,
    INITIALIZED,
    LOADED,
    SKIPPED,
    FAILED;

    /**
     * Computed once from values(), so it follows declaration order.
     */
    private static final xt.a_2 entries = xt.b_2.a(values());
}
