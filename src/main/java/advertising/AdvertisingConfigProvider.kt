package advertising

import app.advertising.AdvertisingConfig
import app.remoteconfig2.ActionMapper

/** Gives the current advertising config. */
interface AdvertisingConfigProvider : suspend () -> AdvertisingConfig {
    companion object {
        /**
         * Builds a new RemoteAdvertisingConfigProvider, which pairs DismissAction with the app
         * advertising config key.
         */
        fun create(source: ActionMapper): AdvertisingConfigProvider = RemoteAdvertisingConfigProvider(source)
    }
}
