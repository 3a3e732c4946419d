package app.vpn.di

import app.callbacks.BooleanListener
import app.callbacks.ChangeListener
import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.analytics2.ActivityProvider
import app.connection4.ConnectionEventReporter
import app.connection4.ConnectionStateHandler
import app.connection4.ConnectionStateSync
import app.handler.ContextHolder
import app.handler.Processor
import netstate.AdConfig2
import app.connection4.ConnectionStateHolder
import app.features.IkeFeatureKeys
import app.features.InterruptionFeatureKeys
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.interruption.IkeReconnectionState
import app.interruption.InterruptionStateStore
import app.lifecycle5.AppVisibilitySource
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import app.vpn.reconnect.VpnReconnectionManager
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.serializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The startup hooks of VpnModules' core module that follow the connection (VpnModules itself does not build yet):
 * [ConnectionStateHandler] (the interruption and IKE states reset on Connecting and Connected),
 * [ConnectionStateSync] (the connection tags, the metrics' connection events and the pre-connection parameters' network types) and
 * [VpnReconnectionManager] (a connection dropped while the app is in the background is started again), with the
 * stores and feature keys they read.
 */
val vpnReconnectModule = module {
    single { InterruptionStateStore() }
    single { IkeReconnectionState() }
    single { AppVisibilitySource() }
    single<ChangeListener> { ConnectionStateHolder(TimeSource.Monotonic) }
    // USER_MANUAL_DISABLE_CONNECTION
    single(named("UserManualDisableConnection")) { MutableStateFlow(false) }
    factory<BooleanListener> { BooleanListener { get<MutableStateFlow<Boolean>>(named("UserManualDisableConnection")).value = it } }

    for (key in listOf<Settings2>(InterruptionFeatureKeys.INTERRUPTION, IkeFeatureKeys.IKE_RECONNECTION)) {
        single(named(key.id)) {
            TaggedRequest(key.id, TriggerKind.ValueTrigger(FeatureConfig.serializer(Unit.serializer()))) { FeatureConfig(StateFactory.create(true), Unit) }
        } bind TaggedRequest::class
        single(named("feature:" + key.id)) { key } bind Settings2::class
    }

    factory(TypeQualifier(ConnectionStateHandler::class)) {
        ConnectionStateHandler(
            get<StateProvider>(),
            get<InterruptionStateStore>(),
            get<IkeReconnectionState>().setter,
            get<BooleanListener>(),
            get<ChangeListener>(),
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
        )
    } bind ZeroArgFunction::class

    // The connection's states to the support SDK's connection tags (ActivityProvider: ConnectionTagsCollector) and to
    // the metrics' connection events (ConnectionEventReporter), and the device's network to the last pre-connection
    // parameters (ConnectionStatusStore).
    factory(TypeQualifier(ConnectionStateSync::class)) {
        ConnectionStateSync(
            get<StateProvider>(),
            get<AdConfig2>(),
            get<ContextHolder>(),
            ConnectionEventReporter(get<ContextHolder>(), get<feed.sync.EventSink>()),
            get<ActivityProvider>(),
            get<Processor>(),
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
        )
    } bind ZeroArgFunction::class

    factory(TypeQualifier(VpnReconnectionManager::class)) {
        VpnReconnectionManager(
            androidContext(),
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            get<AppVisibilitySource>(),
            get<StateProvider>(),
            get<IkeReconnectionState>(),
            get(),
            get<IkeReconnectionState>(),
            get<InterruptionStateStore>(),
            get(),
            get(),
            get<IkeReconnectionState>().setter,
            get(),
        )
    } bind ZeroArgFunction::class
}
