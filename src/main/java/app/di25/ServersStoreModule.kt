package app.di25

import app.cache.EncodedStore
import app.cache.JsonStore
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connect3.toSelectionState
import app.connection.ServerListEventLogger
import app.di.features2.registerDataStore
import app.flow2.CompletionCallback
import app.flow2.ConnectionWaiter
import app.flow2.StatusFlowProvider
import app.flow2.StatusFlowSource
import app.flow2.StatusFlowWaiter
import app.bucket.BucketPlanner
import app.functions.BestServerChooser
import app.functions.ClusterBucketSelector
import app.functions.PingBasedSelector
import app.functions.SelectServerUseCase
import app.functions.ServerListAnalyzer
import app.functions.ServerListPinger
import app.mapping2.LazyProvider
import app.mapping2.ThunkA
import feed.sync.HostNameExtractor
import app.functions.PairFunctionI
import app.functions.PairFunctionO
import app.functions.ServerUpdateExecutor
import app.geo2.ResponseTransformer
import app.rollout.flow.RolloutEnabledProvider
import app.serverlist.EnabledSetter
import app.serverlist.EnabledState
import app.serverlist.FollowSourceLoader
import app.serverlist.PingResultProcessor
import app.serverlist.StateCombiner
import app.serverlist.StateHolder
import app.serverlist.ValueMapper
import app.vpn.SuperProtocolSupport
import kotlinx.coroutines.runBlocking
import org.koin.dsl.binds
import org.koin.dsl.module
import welveren.ByteTransformer

/**
 * The server state store ([ServersDataStore], moved out of ServerModule.kt with what it reads): its first list is
 * the bundled one ([ResponseTransformer] over the asset dumps, [registerDefinitions]), kept encrypted on disk; the
 * fetch ([ValueMapper]: [FollowSourceLoader] over [serverListFetchModule]'s list) stores a list it gets and leaves
 * the stored one in place when every source fails.
 */
val serversStoreModule = module {
    registerDefinitions(this)
    factory<RolloutEnabledProvider> { SuperProtocolSupport() }
    // The asset dumps are encrypted as the fetched list is (the native key).
    factory(serverListQualifier) { ByteTransformer(get(serverCryptoQualifier)) { it } }
    factory<StateCombiner> { PingResultProcessor(get(), get(), get(), get()) }

    registerDataStore(
        ServersDataStore.instance,
        { runBlocking { toSelectionState(get<ResponseTransformer>()()) } },
        { EncodedStore(get(serverCryptoQualifier), JsonStore(get(), ServersState.serializer())) },
        "servers-data.data"
    )

    factory<StatusFlowSource> { StatusFlowProvider(get()) }
    factory<ConnectionWaiter> { StatusFlowWaiter(get()) }
    factory<CompletionCallback> { StatusFlowWaiter(get()) }
    single { EnabledState() } binds arrayOf(StateHolder::class, EnabledSetter::class)
    factory<PairFunctionO> { ServerUpdateExecutor(get(), get(), get()) }
    // The list's servers pinged (the ping logic feature: by clusters, else all) and the server picked from them.
    factory<PairFunctionI> {
        val country = get<LazyProvider>()
        ServerListPinger(
            get(),
            PingBasedSelector(
                get(), ClusterBucketSelector(get()), get(),
                ServerListAnalyzer(ThunkA { country() }, get(), BucketPlanner()), SelectServerUseCase(get()),
            ),
            BestServerChooser(get(), get(), get()),
            get(),
        )
    }
    factory<ValueMapper> {
        FollowSourceLoader(
            get(), get(), get(), get(), ServerListEventLogger(HostNameExtractor(), get()), get(), get(), get(), get(),
        )
    }
}
