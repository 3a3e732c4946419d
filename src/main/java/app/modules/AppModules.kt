/*
 * Builds a Koin module with three factory definitions, so each lookup creates a new instance. One
 * is a CacheRepository. One is a SubscriberContract, also bound to Subscriber. The last is a
 * type-qualified CountryCodeSaver, also bound to ZeroArgFunction.
 */
package app.modules

import app.cache.CacheRepository
import app.callbacks4.ZeroArgFunction
import app.contract.SubscriberContract
import app.core.Subscriber
import app.country.CountryCodeSaver
import app.definitions.DefinitionFactory
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(): Module = module {
    factory {
        CacheRepository(
            get()
        )
    }

    factory<SubscriberContract>(definition = DefinitionFactory {
        // This resolves a fresh CacheRepository from the factory above on each call and returns
        // its subscriber.
        get<CacheRepository>().subscriber
    }) bind Subscriber::class

    factory(TypeQualifier(CountryCodeSaver::class)) {
        CountryCodeSaver(
            get(),
            get(),
            get()
        )
    } bind ZeroArgFunction::class
}
