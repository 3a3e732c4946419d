package app.service.factory

import device.info.DeviceInfoProvider
import store.StateStore

/** The device's platform info store, served from the snapshot [provider] took at its construction. */
fun StateStore.Companion.create(provider: DeviceInfoProvider): StateStore = object : StateStore {
    override fun getState() = provider.deviceInfoFlow
}
