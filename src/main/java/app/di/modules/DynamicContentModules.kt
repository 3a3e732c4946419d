/*
 * Registers a ValueTextData definition plus two aggregates over every ModuleDefinition in the
 * container: a singleton SerializersModule and a per-resolution Handler2. The singleton calls
 * getAll once when first resolved, so definitions from other modules count only if loaded before
 * then. The handler factory rereads all definitions on each resolution.
 */
package app.di.modules

import dispatch.keyOf
import app.filter.EventFilter
import flow2.DelegatingProcessor
import handlers.create
import kotlinx.serialization.modules.SerializersModule
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.routing.PluggableHandlerWithContextSpec
import app.serialization.ValueTextDataSerializer
import serialization.createTextDataModule
import app.serialization.spec.PluggableSerializerSpec
import app.textdata.Handler2
import app.textdata.ValueTextData

/**
 * Callers must resolve with these same qualifiers to reach the aggregates rather than other
 * SerializersModule bindings.
 */
val textQualifier: Qualifier = named("dynamic-content-text")
val textFactoryQualifier: Qualifier = named("dynamic-content-text-factory")

fun createDynamicContentModule(): Module {
    return module {
        // The handler factory pulls its argument from the parameters given when resolving the
        // textFactoryQualifier factory, so callers must pass one of the matching type.
        single(keyOf(ValueTextData::class)) {
            ModuleDefinition(
                ValueTextData::class,
                { scope -> ValueTextDataSerializer(scope.get<EventFilter>()) },
                { _, parameters -> DelegatingProcessor(parameters.get()) }
            )
        } bind ModuleDefinition::class

        // Collects the serializers of every registered definition into one module
        single<SerializersModule>(textQualifier) {
            // Every serializerFactory runs here exactly once, with this scope; later definitions
            // are not picked up.
            val list = getAll<ModuleDefinition>().map { item ->
                PluggableSerializerSpec(item.type, item.serializerFactory(this))
            }
            // The resulting module covers only the types listed when the singleton was built.
            createTextDataModule(list)
        } bind SerializersModule::class

        // Builds a handler from the handler factories of every registered definition
        factory(textFactoryQualifier) { parameters ->
            Handler2.create(
                getAll<ModuleDefinition>().map { item ->
                    PluggableHandlerWithContextSpec(item.type, item.handlerFactory(this, parameters))
                }
            )
        }
    }
}
