package app.consent2

import app.flow4.Step

/** The consent gate of a VIP at start: asks for the consent screen unless it was shown before. */
interface Loader {
    suspend fun load(): Result<Unit>

    companion object {
        val factory = Factory
    }

    object Factory {
        /** Each call builds a new CmpScreenGate, and nothing is shared between calls. */
        fun create(supplier: Supplier, step: Step): Loader = CmpScreenGate(supplier, step)
    }
}
