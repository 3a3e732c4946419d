/*
 * Builds the Koin module for the feature: one store registration that wraps a FeatureActor, plus
 * factories for the command handlers.
 */
package app.di6

import app.feature.FeatureStore
import app.feature.actor.FeatureActor
import app.feature.command.FeatureCommandHandler
import app.feature.command.InitCommandHandler
import app.feature.command.LoadCommandHandler
import app.feature.command.TrackCommandHandler
import app.feature.command.UpdateCommandHandler
import app.store.createStore
import app.store.di.registerStore
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun createAdModule(): Module =
    module {
        // get() resolves the actor's dependency from Koin when the store is created.
        registerStore(FeatureStore::class) { createStore(FeatureActor(get())) }
        // factoryOf builds a new handler on every lookup and fills the create function's
        // parameters from Koin.
        factoryOf(FeatureCommandHandler.Companion::create)
        factoryOf(InitCommandHandler.Companion::create)
        factoryOf(LoadCommandHandler.Companion::create)
        factoryOf(UpdateCommandHandler.Companion::create)
        factoryOf(TrackCommandHandler.Companion::create)
    }
