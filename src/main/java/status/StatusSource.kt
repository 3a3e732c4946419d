package status

import kotlinx.coroutines.flow.Flow

/** The two multi-platform account toggles the home screen reads: MPF on, sign-in on. */
interface StatusSource {
    fun first(): Flow<Boolean>
    fun second(): Flow<Boolean>

    /** The MPF toggle, under the name the native ads check reads it. */
    fun statusFlow(): Flow<Boolean> = first()
}
