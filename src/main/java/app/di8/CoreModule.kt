/*
 * Binds the consent classes into one Koin module. The token, the consent status and the counter
 * each have a store definition, and their reader and updater interfaces resolve through it.
 * CcpaTokenValidator is built from the platform check, the Processor and two of those updaters.
 * Koin resolves each get() only when an instance is asked for, so the order of definitions here
 * does not matter.
 */
package app.di8

import app.consent.PairHandler as CcpaTokenValidator
import app.consent.CcpaTokenValidator as CcpaTokenValidatorImpl
import app.consent.OnComplete as ConsentStatusProvider
import app.consent.ConsentStatusStore
import app.consent.ModelHandler as ConsentStatusUpdater
import app.consent.OnDismiss as CounterSource
import app.consent.CounterStore
import app.consent.IntHandler as CounterUpdater
import app.consent.NonEmptyTokenProvider as DefaultTokenProvider
import app.consent.OnConfirm as NonEmptyTokenProvider
import app.consent.Selector as PlatformCheck
import app.consent.ResetConsentStore as PlatformCheckImpl
import app.consent.Processor
import app.consent.ProcessorImpl
import app.consent.OnCancel as TokenSource
import app.consent.TokenStore
import app.consent.StringHandler as TokenUpdater
import app.di.definition.SharedDefinition
import app.flow4.Step as DeviceInfo
import app.flow4.Step as CoroutineDispatchers
import app.flow4.Fetcher as StoreFactory
import org.koin.core.module.Module
import org.koin.dsl.module

fun coreModule(): Module = module {
    // The TokenSource it wraps resolves to the TokenStore definition below.
    factory<NonEmptyTokenProvider> { DefaultTokenProvider(get<TokenSource>()) }
    factory<Processor> { ProcessorImpl(get()) }
    // Its CounterUpdater and ConsentStatusUpdater resolve through the CounterStore and
    // ConsentStatusStore definitions, the same ones the providers read from.
    factory<CcpaTokenValidator> {
        CcpaTokenValidatorImpl(
            get<PlatformCheck>(),
            get<Processor>(),
            get<CounterUpdater>(),
            get<ConsentStatusUpdater>()
        )
    }
    // DeviceInfo and CoroutineDispatchers are both import aliases of Step, so this line and the
    // store definitions resolve the same binding.
    factory<PlatformCheck> { PlatformCheckImpl(get<DeviceInfo>()) }

    // Each store is bound once and exposed through its reader and updater interfaces.
    factory<ConsentStatusStore>(definition = SharedDefinition {
        ConsentStatusStore(get<StoreFactory>(), get<CoroutineDispatchers>())
    })
    factory<ConsentStatusProvider> { get<ConsentStatusStore>() }
    factory<ConsentStatusUpdater> { get<ConsentStatusStore>() }

    factory<TokenStore>(definition = SharedDefinition {
        TokenStore(get<StoreFactory>(), get<CoroutineDispatchers>())
    })
    factory<TokenSource> { get<TokenStore>() }
    factory<TokenUpdater> { get<TokenStore>() }

    factory<CounterStore>(definition = SharedDefinition {
        CounterStore(get<StoreFactory>(), get<CoroutineDispatchers>())
    })
    factory<CounterSource> { get<CounterStore>() }
    factory<CounterUpdater> { get<CounterStore>() }
}
