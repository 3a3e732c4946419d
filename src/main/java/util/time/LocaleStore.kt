package util.time

import androidx.core.os.LocaleListCompat
import kotlinx.coroutines.flow.Flow

/** The device's locale list: the current one on collection, then each change. */
interface LocaleStore {
    fun changes(): Flow<LocaleListCompat>
}
