package app.di32

import app.contracts.Plugin
import app.factories.ScreenFactory
import org.koin.core.qualifier.TypeQualifier
import app.registration.Registration
import app.routing.Source
import condition.base.Country as Service
import domain.country.CountrySerializer
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module for the data-layer bindings.
 */
internal fun dataModule(): Module = module {
    // Each lookup builds a new ScreenFactory from the Source resolved at that moment.
    factory<ScreenFactory> { ScreenFactory.FACTORY.create(get<Source>()) }

    val serializer = CountrySerializer
    // Resolved on each call, so every invocation gets a fresh ScreenFactory from its scope.
    val resolver: Scope.(ParametersHolder) -> Plugin = { get<ScreenFactory>() }
    // The registration is qualified by the service type it is created for.
    single<Registration>(TypeQualifier(Service::class)) {
        Registration(Service::class, serializer, resolver)
    } bind Registration::class
}
