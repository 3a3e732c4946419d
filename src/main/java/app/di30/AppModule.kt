/*
 * Builds a Koin module that registers one Registration for each of two condition types. Each
 * Registration pairs its type with a serializer and a lambda that gets a FlowFactory from Koin
 * using the caller's parameters.
 */
package app.di30

import ui.condition.MappedKey
import ui.condition.TextStateValueCondition
import app.flow6.FlowFactory
import handlers.HandlerProvider
import org.koin.dsl.bind
import org.koin.dsl.module
import app.callbacks3.ValueProvider
import org.koin.core.qualifier.TypeQualifier
import app.registration.Registration
import serializers.MappedKeySerializer
import text.state.TextStateSerializer

fun appModule() = module {
    // Because this is a factory, every lookup builds a new FlowFactory, and the caller must pass a
    // ValueProvider and a HandlerProvider as parameters.
    factory { parameters ->
        FlowFactory.create(parameters.get<ValueProvider>().invoke(), parameters.get<HandlerProvider>().invoke())
    }

    // One registration per condition type, each qualified by that type.
    single(TypeQualifier(MappedKey::class)) {
        // The lambda hands its parameters on to the factory above, and binding to Registration
        // lets both singles be looked up under that one type.
        Registration(
            MappedKey::class,
            MappedKeySerializer,
            { parameters -> get<FlowFactory> { parameters } }
        )
    } bind Registration::class

    single(TypeQualifier(TextStateValueCondition::class)) {
        Registration(
            TextStateValueCondition::class,
            TextStateSerializer,
            { parameters -> get<FlowFactory> { parameters } }
        )
    } bind Registration::class
}
