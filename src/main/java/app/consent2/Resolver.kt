package app.consent2

import app.ui.flow.ActivityFlow

/** Loads the consent form ahead of its show. */
fun interface Resolver {
    suspend operator fun invoke(): Result<Unit>

    companion object {
        @JvmField
        val factory = Factory
    }

    object Factory {
        /**
         * Returns a fresh ConsentCheckStep over activityFlow, and instances are not shared between
         * calls.
         */
        fun create(activityFlow: ActivityFlow): Resolver = ConsentCheckStep(activityFlow)
    }
}
