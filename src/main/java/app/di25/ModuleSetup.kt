/*
 * Registers Koin definitions for the ping and server list features on a module supplied by the
 * caller. Singletons hold tagged requests and the PingLogicFeature object, while factories build
 * processors, loaders and transformers anew on each lookup. ResponseTransformer needs
 * ServerListLoader, which needs a Context, a qualified parser, a file name provider and a JSON
 * instance, so all of them must be resolvable in the same graph.
 */
package app.di25

import android.content.Context
import definitions.DefinitionWrapper
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.geo2.CityLocator
import app.geo2.PingClient
import app.geo2.ResponseTransformer
import app.geo2.ServerListLoader
import app.geo2.defaultPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.serializer
import app.mapping2.LazyProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import feature.ping.PingData
import feature.ping.PingLogicFeature
import feature.ping.PingServerConfig
import app.util.async.CollectionProcessor
import app.util.async.ListProcessor
import org.koin.core.qualifier.TypeQualifier
import app.rollout.flow.RolloutEnabledProvider as MonitorBackgroundActionRequestCmd
import app.serverlist.StateCombiner
import servers.PingCollectionProcessor
import app.servers2.ServerListRepository
import app.tags.TaggedRequest
import app.tags.TriggerKind
import toggles.create

fun registerDefinitions(moduleBuilder: Module) {


    moduleBuilder.factory<PingClient> {
        PingClient()
    }


    // Each tagged request is stored under its own type qualifier and also bound to TaggedRequest,
    // so it can be found either by qualifier or through the shared type.
    moduleBuilder.single(qualifier = TypeQualifier(PingServerConfig::class)) {
        TaggedRequest(
            PingServerConfig.id,
            TriggerKind.ValueTrigger(PingData.serializer()),
            { defaultPolicy }
        )
    } bind TaggedRequest::class

    moduleBuilder.single(qualifier = TypeQualifier(PingLogicFeature::class)) {
        // The default is supplied as a lambda, so the FeatureConfig is built only when the
        // fallback is actually needed.
        TaggedRequest(
            PingLogicFeature.id,
            TriggerKind.ValueTrigger(FeatureConfig.serializer(Unit.serializer())),
            { FeatureConfig(true.create(), Unit) }
        )
    } bind TaggedRequest::class

    // The object itself is returned, and the extra binding lets callers resolve it as Settings2.
    moduleBuilder.single<PingLogicFeature> {
        PingLogicFeature
    } bind Settings2::class


    // PingClient is a factory, so every processor built here gets its own new client.
    moduleBuilder.factory<CollectionProcessor>(
        definition = DefinitionWrapper {
            val pingClient: PingClient = get()
            PingCollectionProcessor(pingClient)
        }
    )

    moduleBuilder.factory<ListProcessor>(
        definition = DefinitionWrapper {
            val appService: CityLocator = get()
            ServerListRepository(appService)
        }
    )


    moduleBuilder.factory<ResponseTransformer> {
        val serializer = get<StateCombiner>()
        val listData = get<ServerListLoader>()

        // The rollout provider is invoked once per construction, so forceRefresh stays fixed for
        // the lifetime of that transformer.
        val policy = get<MonitorBackgroundActionRequestCmd>()

        ResponseTransformer(
            transform = serializer,
            forceRefresh = policy(),
            source = listData
        )
    }


    moduleBuilder.factory<ServerListLoader> {
        val context: Context = get()
        ServerListLoader(
            context = context,
            // The provider is resolved from the scope each time the list is loaded
            countryProvider = { get<LazyProvider>().invoke().first() },
            dumpParser = get(qualifier = serverListQualifier),
            fileNameProvider = get(),
            json = get()
        )
    }

}
