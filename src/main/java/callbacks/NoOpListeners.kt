package callbacks

internal object NoOpListeners {
    /**
     * Shared listener that ignores its argument, so callers need no null checks.
     */
    val noOpListener: (P1.a_2) -> Unit = {}
}
