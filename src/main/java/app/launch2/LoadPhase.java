package app.launch2;

public enum LoadPhase {
    NONE,
    INITIALIZING,
    LOADING,
    UPGRADING,
    MIGRATING;

    /**
     * Holds the five phases, taken from values() once in declaration order.
     */
    private static final xt.a_2 entries = xt.b_2.a(values());
}
