package advertising

import app.advertising.AdvertisingConfig

/** Gives the current advertising config. */
fun interface AdvertisingConfigProvider {
    suspend operator fun invoke(): AdvertisingConfig
}
