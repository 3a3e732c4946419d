package app.foreground

import app.lifecycle5.AppVisibility
import kotlinx.coroutines.flow.StateFlow

/** Suspends until the app is in the foreground. */
fun interface ActionFactory {
    suspend operator fun invoke()

    object Holder {
        /**
         * Each call wraps the supplier in a new ForegroundLogger; no instance is reused.
         */
        fun create(resultSupplier: ResultSupplier<StateFlow<AppVisibility>>): ActionFactory = ForegroundLogger(resultSupplier)
    }

    companion object {
        val FACTORY = Holder
    }
}
