package app.di15

import Zt.j_2
import app.billing2.BillingInfoLoader
import app.billing2.DefaultLabelProvider
import app.billing2.LabelProvider
import app.billing2.SuspendAction
import app.billing2.SuspendCallback
import app.billing2.SuspendUnitAction
import app.cache.JsonStore
import app.config.entities.AppConfigState
import app.config.entities.AppUpdateInfo
import app.config.entities.AppUpdateInfoId
import app.config.sources.AppInfoSource
import app.config.sources.ProfileSource
import app.config4.configState
import app.di.qualifierFor
import app.state.StampedState
import app.store.StoreDefinition
import app.store.StoreFormat
import app.store.StoreKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val appModule: Module = module {

    // Store definition for the update info, keyed by its id and qualified by the key's class.
    val key: StoreKey = AppUpdateInfoId
    val serializer: KSerializer<AppUpdateInfo> = AppUpdateInfo.serializer()

    // Qualifying by the key's class keeps this definition apart from other StoreDefinition
    // singles. The bind also lets it resolve by the StoreDefinition type.
    single(qualifier = qualifierFor(key::class)) {
        StoreDefinition(key.id, StoreFormat.Serialized(serializer)) { AppUpdateInfo() }
    } bind StoreDefinition::class

    // The persisted value is wrapped in StampedState, so the JSON serializer wraps the bare one.
    // The file name comes from the store key: id plus ".data".
    configState(
        source = ProfileSource,
        default = { StampedState.create(AppUpdateInfo(), j_2.e()) },
        loader = { scope ->
            val json = scope.get<Json>()
            JsonStore(json, StampedState.serializer(serializer))
        },
        fileName = key.id + ".data"
    )

    // Unlike the update info, this state is stored unwrapped.
    configState(
        source = AppInfoSource,
        default = { AppConfigState() },
        loader = { scope ->
            val json = scope.get<Json>()
            JsonStore(json, AppConfigState.serializer())
        },
        fileName = "app_config.info"
    )

    // Each factory builds a fresh instance on every resolution.
    factory<SuspendCallback> {
        BillingInfoLoader(get())
    }

    factory<SuspendAction> {
        SuspendUnitAction(get())
    }

    factory<LabelProvider> { DefaultLabelProvider() }
}
