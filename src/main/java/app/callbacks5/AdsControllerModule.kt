package app.callbacks5

import ads.nativead.Tracker
import actions.OpenAction
import app.advertising.AdsControllerState
import app.cache.JsonStore
import app.di.features.addFeature
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module

fun adsControllerModule(): Module = module {
    // One Tracker is created and shared.
    single<Tracker> {
        Tracker.factory.create()
    }
    // The state is stored as JSON under a fixed name. Changing the name points the store at a
    // different file.
    addFeature(
        key = OpenAction,
        stateDefaults = { AdsControllerState() },
        serializerFactory = { JsonStore(it.get<Json>(), AdsControllerState.serializer()) },
        fileName = "ads_controller_state.json",
    )
}
