package app.koin

import domain.CarrierInfoSupplier
import app.deferred.Deferred
import app.definitions.DefinitionFactory
import app.mapping2.ThunkB
import app.mapping.DataSourceImpl
import app.mapping2.LazyProvider
import app.mapping2.StringMapper
import app.mapping2.StringMapperAdapter
import app.mapping2.StringSource
import pricing2.KeySource
import app.service.impl.ServiceImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every definition except StringMapper is a factory, so each get builds a new instance; the device
 * location (ThunkB) gets its own StringSource and LazyProvider.
 */
public fun createModule(): Module = module {
    factory<StringSource>(definition = DefinitionFactory { ServiceImpl() })
    factory<LazyProvider>(definition = DefinitionFactory {
        LazyProvider.FACTORY.create(
            get<KeySource>(), get<CarrierInfoSupplier>(), get<Deferred>()
        )
    })
    factory<ThunkB>(definition = DefinitionFactory {
        DataSourceImpl(get<StringSource>(), get<LazyProvider>(), get<CarrierInfoSupplier>())
    })
    // Built once, so the adapter keeps the first StringSource it resolved while other consumers
    // get fresh ones.
    single<StringMapper> { StringMapperAdapter(get<StringSource>()) }
}
