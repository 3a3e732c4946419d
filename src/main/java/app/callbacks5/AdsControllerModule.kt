/*
 * Builds a Koin module with one shared Tracker and a FeatureRegistrar entry for the ads-controller
 * state.
 */
package app.callbacks5

import ads.nativead.Tracker
import actions.OpenAction
import app.advertising.AdvertisingControlCoreState as AdsControllerState
import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module

fun adsControllerModule(): Module = module {
    single<Tracker> {
        Tracker.factory.create()
    }
    // The store factory calls get<Json>(), so the final graph must provide a Json definition.
    FeatureRegistrar.register(
        this,
        OpenAction.instance,
        defaultValue = { AdsControllerState() },
        storeFactory = { JsonStore(get<Json>(), AdsControllerState.serializer()) },
        label = "ads_controller_state.json",
    )
}
