package store

import kotlinx.coroutines.flow.Flow
import platform.PlatformInfo

/** Holds this device's platform info and serves it as a flow. */
interface StateStore {
    fun getState(): Flow<PlatformInfo>

    companion object
}
