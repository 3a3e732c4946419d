package app.pagecache

import app.actions2.Callback
import app.actions2.Interceptor
import app.actions2.Provider
import app.featureflags2.ChangeLocationTooltipFetchingConfig
import app.flow4.Fetcher
import app.flow4.Step
import app.remoteconfig2.EffectMapper
import domain.CarrierInfoSupplier
import pricing2.KeySource

/** The change-location tooltip's remote config (feature_ab_2308_change_location_tooltip). */
fun Provider.Companion.create(config: EffectMapper): Provider =
    Provider { config.map(ChangeLocationTooltipFetchingConfig.INSTANCE) }

/** Whether the change-location tooltip is to be shown ([PageLoader]). */
fun Interceptor.Companion.create(
    pageSource: Provider,
    keySource: KeySource,
    countrySource: CarrierInfoSupplier,
    store: Fetcher,
): Interceptor = PageLoader(pageSource, keySource, countrySource, store)

/** Counts one more showing of the change-location tooltip ([StoreUpdater]). */
fun Callback.Companion.create(store: Step): Callback = StoreUpdater(store)
