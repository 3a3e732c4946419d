/*
 * Builds a Contexts bundle by resolving a Transformer, a Reducer and a Handler2 from a Koin scope,
 * and feeds them providers derived from a StateSource. One flow carries handlers from the source's
 * current state. A second flow carries URIs passed through the stored mapper h and then the
 * caller's mapper. The Handler2 depends on itself indirectly, and a provider resolves this by
 * reading a local variable that is filled only after resolution. The returned Contexts holds a new
 * ServiceRegistry with the combined mapper, so chained registries stack their URI transforms.
 */
package app.dynamiccontent

import app.callbacks3.ValueProvider
import app.di.modules.DynamicContentModules
import app.di.modules.HandlerProvider
import app.events5.currentState
import app.registration.RegistrationModule
import app.result.Reducer
import app.textdata.Handler2
import app.transform.Transformer
import di.module.network.ProviderSource
import dynamic.content.DynamicContentSerialization
import dynamic.context.Contexts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import parameter.ParametersFactory
import org.koin.core.scope.Scope
import state.StateSource
import uri.Uri as Uri2

/**
 * Can be used as a function from a URI mapper to Contexts; h defaults to identity, and scope is
 * used by create.
 */
internal class ServiceRegistry(
    private val source: StateSource,
    private val h: (Uri2) -> Uri2 = { it ->
        it
    },
    private val scope: Scope
) : ((Uri2) -> Uri2) -> Contexts {

    fun create(
        uri: (Uri2) -> Uri2,
    ): Contexts {
        return createWithScope(scope, uri)
    }

    override fun invoke(uri: (Uri2) -> Uri2): Contexts {
        return create(uri)
    }

    private fun sourceFlow():  Flow<Handler2> {
        // With flatMapLatest, when the state emits a new collector, the previous collector's
        // handler flow is cancelled and replaced by the new one.
        return currentState(source).flatMapLatest { collector ->
            collector.handler()
        }
    }
    private fun mappedFlow( block: (Uri2) -> Uri2) : Flow<Uri2> {
        // Each new collector's state value is passed through block, and the result replaces the
        // stream from the previous collector.
        return  currentState(source)
            .flatMapLatest { collector ->
                block(collector.state().value())
            }
    }
    fun createWithScope(scope: Scope, h: (Uri2) -> Uri2): Contexts {
        val contentValues = ValueProvider {
            sourceFlow()
        }
        // The stored mapper runs first, then the argument: with stored h1 and passed h2, a uri
        // becomes h2(h1(uri)).
        val mappedUri: (Uri2) -> Uri2 = { uri ->
            h(this.h(uri)) }
        val transformerUri = ProviderSource {
            mappedFlow(mappedUri)
        }

        // Set once the handler is resolved below; the provider reads it lazily.
        var resolvedHandler: Handler2? = null
        val handler = HandlerProvider {
            // requireNotNull throws IllegalArgumentException if this provider is invoked before
            // resolvedHandler is assigned, for example while the Transformer, Reducer or Handler2
            // below are still being resolved.
            requireNotNull(resolvedHandler)
        }

        // The order is fixed by the parameters: the Reducer needs this transformer, and the
        // Handler2 needs that Reducer.
        val flowTransformer = scope.resolve(
            Transformer::class,
            RegistrationModule.qualifier()
        ) {
            ParametersFactory.of(
                transformerUri,
                contentValues,
                handler
            )
        }
        val result = scope.resolve(
            Reducer::class,
            DynamicContentSerialization.getContentFactoryKey()
        ) {
            ParametersFactory.of(
                flowTransformer,
                transformerUri,
                contentValues
            )
        }

        val handlerFactory = scope.resolve(
            Handler2::class,
            DynamicContentModules.getTextFactoryQualifier()
        ) {
            ParametersFactory.of(
                result
            )
        }
        // Assigned before Contexts is returned, so later calls through the handler provider get
        // this resolved Handler2.
        resolvedHandler = handlerFactory
        return Contexts(
            flowTransformer = flowTransformer,
            handler = handlerFactory,
            result = result,
            registry = ServiceRegistry(source, mappedUri, scope)
        )
    }
}
