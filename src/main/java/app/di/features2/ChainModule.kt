/*
 * Registers Koin factories that build a fresh Fetcher, Step or Pipeline on every lookup, each from
 * the SuspendHandler resolved in the requesting scope.
 */
package app.di.features2

import app.flow4.Fetcher
import app.flow4.Pipeline
import app.flow4.Step
import coroutine.SuspendHandler
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * FuncChain module.
 */
fun createChainModule(): Module = module {
    factory<Fetcher> {
        Fetcher.factory.create(get<SuspendHandler>())
    }

    factory<Step> {
        Step.factory.create(get<SuspendHandler>())
    }

    // Pipeline also takes a CoroutineScope, resolved at each lookup.
    factory<Pipeline> {
        Pipeline.factory.create(get<SuspendHandler>(), get<CoroutineScope>())
    }
}
