package pricing2

import app.time6.Amount

/** Formats a price in its currency and the app locale. */
interface SettingsStore {
    suspend fun record(price: Amount): String

    /** Handle passed to the factory that builds a [SettingsStore]. */
    companion object
}
