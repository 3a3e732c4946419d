/*
 * Builds the application's Koin module. It registers a qualified TaggedRequest single for the
 * update info. It registers two features with FeatureRegistrar, each with a source, a lambda for
 * the initial state, a lambda that builds a JsonStore, and a name. It also adds factories for the
 * billing and label types.
 */
package app.di15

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
import app.di.features2.FeatureRegistrar
import app.dispatch2.ClassKeys
import app.tags.Identifiable
import app.tags.TaggedRequest
import app.tags.TriggerKind
import cache.Cache as StampedState
import kotlinx.serialization.KSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val appModule: Module = module {

    // Store definition for the update info, keyed by its id and qualified by the key's class.
    val key: Identifiable = AppUpdateInfoId
    // This one serializer is used both by the TaggedRequest trigger and inside the stamped store
    // below, so both handle the same AppUpdateInfo format.
    val serializer: KSerializer<AppUpdateInfo> = AppUpdateInfo.serializer()

    // Qualifying by the key's class keeps this definition apart from other TaggedRequest
    // singles. The bind also lets it resolve by the TaggedRequest type.
    single(qualifier = ClassKeys.keyOf(key::class)) {
        TaggedRequest(key.id, TriggerKind.ValueTrigger(serializer)) { AppUpdateInfo() }
    } bind TaggedRequest::class

    // The name is derived from the key, so an id of "x" gives "x.data".
    FeatureRegistrar.register(
        this,
        ProfileSource,
        { StampedState.create(AppUpdateInfo(), Instant.DISTANT_PAST) },
        {
            val json = get<Json>()
            // The store serializes the whole StampedState wrapper, not a bare AppUpdateInfo.
            JsonStore(json, StampedState.serializer(serializer))
        },
        key.id + ".data"
    )

    FeatureRegistrar.register(
        this,
        AppInfoSource,
        { AppConfigState() },
        {
            val json = get<Json>()
            JsonStore(json, AppConfigState.serializer())
        },
        "app_config.info"
    )

    // Each factory builds a new instance on every resolution, and get() picks its type from the
    // constructor parameter.
    factory<SuspendAction<Int>> {
        BillingInfoLoader(get())
    }

    factory<SuspendCallback<Unit>> {
        SuspendUnitAction(get())
    }

    factory<LabelProvider> { DefaultLabelProvider() }
}
