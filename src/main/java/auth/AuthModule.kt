/*
 * Builds the auth feature's dependency-injection module, which wires a request pipeline and its
 * encoded storage. It first registers the ServiceModule definitions tied to the feature qualifier,
 * then declares three factory definitions. The first is EncodedStoreOp. The second is a
 * RequestHandler made by RequestRunner from its own ApiClient and a JsonStore backed by that
 * EncodedStoreOp. The third is a Processor that also pulls in that RequestHandler. Every
 * definition is Factory kind, so each lookup creates a fresh instance. The lambdas run only when
 * an instance is requested, so Processor can depend on RequestHandler even though RequestHandler
 * is declared after it.
 */
package auth

import app.crypto.ByteTransformer
import app.subscription3.DeeplinkSource
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind as DefinitionKind
import app.config4.ConfigBuilders
import app.definitions.DefinitionFactory
import org.koin.core.instance.FactoryInstanceFactory
import kotlinx.serialization.json.Json
import app.lambdas.LambdaHolder
import org.koin.core.module.Module as ModuleBuilder
import app.processor.Processor
import processor.create
import app.subs.usecase.PurchasesProvider
import qualifier.QualifierFactory
import registry.DefinitionRegistry
import remote.ApiClient
import remote.JsonStore
import app.async.RequestHandler
import app.supplier2.ResultSupplier
import app.request2.RequestRunner
import app.di4.ServiceModule
import app.storage.EncodedStoreOp

/**
 * Qualifier shared by the ServiceModule registration and the ByteTransformer lookup below, so the
 * transformer resolved here is the one bound under this feature name, not an unqualified one.
 */
val featureQualifier = QualifierFactory.fromName("feature:auth")

fun createAuthModule(): ModuleBuilder = ConfigBuilders.buildConfig { builder ->
    ServiceModule.registerDefinitions(builder, relatedFeature = featureQualifier)

    // Only the ByteTransformer is looked up with the feature qualifier; LambdaHolder is resolved
    // without one.
    val encodedStoreFactory = FactoryInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier,
            EncodedStoreOp::class,
            null,
            { scope, _ ->
                EncodedStoreOp(
                    byteXf = scope.get(ByteTransformer::class, featureQualifier, null),
                    invoker = scope.get(LambdaHolder::class, null, null),
                )
            },
            DefinitionKind.Factory,
            emptyList(),
        ),
    )
    // Each definition is added to the builder and then passed to KoinDefinition with the same builder.
    builder.add(encodedStoreFactory)
    KoinDefinition(builder, encodedStoreFactory)

    // Processor.create takes its four inputs in this order; RequestHandler resolves to the
    // RequestRunner factory further down.
    val processorFactory = FactoryInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier,
            Processor::class,
            null,
            DefinitionFactory { scope, _ ->
                Processor.create(
                    scope.get(ResultSupplier::class, null, null),
                    scope.get(PurchasesProvider::class, null, null),
                    scope.get(DeeplinkSource::class, null, null),
                    scope.get(RequestHandler::class, null, null),
                )
            },
            DefinitionKind.Factory,
            emptyList(),
        ),
    )
    builder.add(processorFactory)
    KoinDefinition(builder, processorFactory)

    // ApiClient is constructed directly rather than resolved, so each handler gets a separate
    // client. The JsonStore takes Json from the container and an EncodedStoreOp from the factory
    // above.
    val requestHandlerFactory = FactoryInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier,
            RequestHandler::class,
            null,
            DefinitionFactory { scope, _ ->
                RequestRunner(
                    apiService = ApiClient(),
                    storeEngine = JsonStore(
                        jsonObj = scope.get(Json::class, null, null),
                        encStore = scope.get(EncodedStoreOp::class, null, null),
                    ),
                )
            },
            DefinitionKind.Factory,
            emptyList(),
        ),
    )
    builder.add(requestHandlerFactory)
    KoinDefinition(builder, requestHandlerFactory)
}
