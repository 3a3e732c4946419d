package app.store

import consent.admob.ConsentFormState
import kotlinx.coroutines.flow.Flow

/** The Google Mobile Ads consent form's state (idle, showing, its result). */
fun interface ConsentStore {
    fun getState(): Flow<ConsentFormState>
}
