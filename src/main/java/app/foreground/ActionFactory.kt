package app.foreground

/** Suspends until the app is in the foreground. */
fun interface ActionFactory {
    suspend operator fun invoke()

    object Holder {
        /**
         * Each call wraps the supplier in a new ForegroundLogger; no instance is reused.
         */
        fun create(resultSupplier: ResultSupplier): ActionFactory = ForegroundLogger(resultSupplier)
    }

    companion object {
        val FACTORY = Holder
    }
}
