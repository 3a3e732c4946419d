/*
 * Declares a Koin module that wires up pluggable value handling. Two ListItem singles each bundle
 * a serializer resolver, a handler factory and a type check, and each consumer below collects them
 * with getAll. A factory under contentKey turns them into PluggableGenericSerializerSpec entries,
 * which feed a single EventFilter and a single ComponentState. A factory under contentFactoryKey
 * turns them into a Reducer whose handlers are built from the caller's parameters.
 */
package dynamic.content

import app.dispatch2.ClassKeys
import app.filter.EventFilter
import app.filter.FlattenedValueSerializer
import app.filter.ValueSerializersModule
import app.flow.transform.FlowMapFunction
import app.flow.transform.FlowMapper
import app.reducer.map
import app.result.Outcome
import app.result.Reducer
import app.result.Loadable
import app.condition.ConditionalValueSerializer
import app.transform.ListObservable
import app.transform.Transformer
import app.transform.applyTransformList
import app.routing.PluggableHandlerWithContextSpec
import app.routing.PluggableHandlerWithContext
import app.serialization.spec.PluggableGenericSerializerSpec
import app.state.ComponentState
import json.polymorphic.DataKey
import kotlinx.serialization.KSerializer
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Shared by the spec list factory and the ComponentState single; Koin tells them apart by the type
 * that is requested.
 */
val contentKey: Qualifier = named("dynamic-content-value")
val contentFactoryKey: Qualifier = named("dynamic-content-value-factory")

fun createContentModule(): Module {
    return module { registerDefinitions() }
}

private fun Module.registerDefinitions() {
    // The Outcome item pairs a serializer constructor and a handler factory with its type check
    single(
        ClassKeys.keyOf(Outcome::class),
        definition = DefinitionFactory(
            resolver = ::FlattenedValueSerializer,
            factory = SerializerFactory::createSerializer,
            matcher = Outcome::class::isInstance
        )::createDefinition
    ) bind ListItem::class

    // The conditional value (ListObservable): its options in order, each with its condition, written as
    // app.condition's ConditionalValueSerializer reads them; its value is the first option whose condition
    // holds, as the condition evaluator (the Transformer among the caller's parameters) follows them.
    single(ClassKeys.keyOf(ListObservable::class)) {
        // Built directly rather than through DefinitionFactory, but it carries the same three
        // fields.
        ListItem(
            resolver = { serializer -> ConditionalValueSerializer(serializer) },
            factory = ConditionalValueSources::createSource,
            matcher = ListObservable::class::isInstance,
        )
    } bind ListItem::class

    // Registered as a factory, so the spec list is rebuilt from the current ListItems on each
    // resolution.
    factory(contentKey, ListFactoryProvider::listFactories)

    single(definition = PayloadSerializerFactory::createPayloadSerializer)

    single(
        contentKey,
        definition = ListSerializerFactory::createListSerializer
    ) bind ComponentState::class

    factory(contentFactoryKey, MappingFactoryProvider::createMapping)
}

private object SerializerFactory {
    /**
     * Ignores scope and parameters and returns a new FlowMapper on each call.
     */
    fun createSerializer(scope: Scope, params: ParametersHolder): FlowMapFunction<*> {
        return FlowMapper()
    }
}

private object ConditionalValueSources {
    fun createSource(scope: Scope, params: ParametersHolder): FlowMapFunction<ListObservable<*>> {
        // The caller's parameters must carry a Transformer; it is captured once and reused by
        // every invocation of the returned function.
        val transformer = params.get<Transformer>()
        return object : FlowMapFunction<ListObservable<*>> {
            // The reducer argument is unused; the transformed list is wrapped in Loadable.Async.
            override fun invoke(reducer: Reducer, action: ListObservable<*>): Loadable<*> =
                Loadable.Async(transformer.applyTransformList(action))
        }
    }
}

private object ListFactoryProvider {
    fun listFactories(scope: Scope, params: ParametersHolder): List<PluggableGenericSerializerSpec> {
        return scope.getAll<ListItem>()
            .map { item ->
                PluggableGenericSerializerSpec(
                    serializerFactory = ListItemResolver(item)::resolveItem,
                    matcher = item.matcher
                )
            }
    }

    private class ListItemResolver(private val item: ListItem) {
        fun resolveItem(list: List<KSerializer<*>>): DataKey<*> {
            // Only the first serializer is used; an empty list throws IndexOutOfBoundsException.
            val resolved = list[0]
            return item.resolver(resolved)
        }
    }
}

private object PayloadSerializerFactory {
    fun createPayloadSerializer(scope: Scope, params: ParametersHolder): EventFilter {
        return EventFilter.FACTORY.createFilter(scope.get(contentKey))
    }
}

private object ListSerializerFactory {
    fun createListSerializer(scope: Scope, params: ParametersHolder): ComponentState {
        return ValueSerializersModule.buildValueModule(
            scope.get(contentKey)
        )
    }
}

private object MappingFactoryProvider {
    /**
     * Calls each item's factory with the same scope and parameters, so the Transformer that
     * ConditionalValueSources reads has to be among them. Each result must be a
     * PluggableHandlerWithContext, or the cast throws ClassCastException.
     */
    fun createMapping(scope: Scope, params: ParametersHolder): Reducer {
        return map(
            scope.getAll<ListItem>()
                .map { item ->
                    PluggableHandlerWithContextSpec(
                        handler = item.factory(scope, params) as PluggableHandlerWithContext,
                        matcher = item.matcher
                    )
                }
        )
    }
}

class DefinitionFactory(
    private val resolver: (KSerializer<*>) -> DataKey<*>,
    private val factory: (Scope, ParametersHolder) -> Any?,
    private val matcher: (Any?) -> Boolean
) {
    /**
     * Its (Scope, ParametersHolder) shape lets the bound reference serve as a Koin definition.
     * Under single it runs once and wraps the stored functions, unchanged, in a ListItem.
     */
    fun createDefinition(scope: Scope, params: ParametersHolder): ListItem {
        return ListItem(
            resolver = resolver,
            factory = factory,
            matcher = matcher
        )
    }
}
