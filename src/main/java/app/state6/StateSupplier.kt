package app.state6

import kotlinx.coroutines.flow.Flow
import platform.PlatformInfo

/**
 * Supplies the platform info (maker, model, OS version, device type) as a flow.
 */
interface StateSupplier : () -> Flow<PlatformInfo> {
    companion object
}
