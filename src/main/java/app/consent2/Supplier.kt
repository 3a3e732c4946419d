package app.consent2

import app.ui.flow.ActivityFlow

/** Whether the consent (CMP) screen was shown before. */
fun interface Supplier {
    operator fun invoke(): Boolean

    companion object {
        val factory = Factory
    }

    object Factory {
        /** Each call builds a new ConsentPresenceChecker over [activityFlow]. */
        fun create(activityFlow: ActivityFlow): Supplier = ConsentPresenceChecker(activityFlow)
    }
}
