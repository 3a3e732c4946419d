/*
 * Declares the Koin core module: singletons for resource and app-info helpers, a static data store
 * and one main-thread coroutine scope, plus factories keyed by ClassKeys and also bound as
 * ZeroArgFunction. Two private helpers add connection and key-provider definitions to the same
 * module from inside its block. masterKeyTask does not resolve the config-qualified
 * MasterKeyProvider until the returned suspend call runs, and then it reaches the factory that
 * registerScopedServices adds.
 */
package app.di5

import android.app.Application
import android.content.Context
import app.backnavigation.BackNavigationController
import app.callbacks4.ZeroArgFunction
import app.coordinator.ConnectionCoordinator
import app.crypto.ByteTransformer
import app.definitions.DefinitionFactory
import app.di4.ServiceModule
import app.dispatch2.ClassKeys
import app.info2.AppInfoHelper
import app.logging2.SafeLoggerInstaller as ActivityLogger
import app.lifecycle.LifecycleTracker
import app.logging2.SafeLogger
import app.crypto3.MasterKeyProvider
import app.prefs.Preferences
import resources2.ResourceProvider
import app.storage.StaticDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/** Qualifier under which the shared service definitions are registered. */
val configQualifier: Qualifier = named("app:config")

/**
 * Singles are built once per Koin container and factories anew on each get; the scope single adds
 * Dispatchers.Main.immediate, so work started from the main thread runs without a re-dispatch.
 */
val coreModule: Module = module {
    // ── ResourceProvider ─────────────────────────────────────────
    single { ResourceProvider(get<Context>()) }

    // ── AppInfoHelper ────────────────────────────────────────────
    single { AppInfoHelper(get<Context>()) }

    // ── StaticDataStore ──────────────────────────────────────────
    single { StaticDataStore.create() }

    // ── CoroutineScope ───────────────────────────────────────────
    single { MainScope() + Dispatchers.Main.immediate }

    // ── LifecycleTracker ─────────────────────────────────────────
    factory(ClassKeys.keyOf(LifecycleTracker::class)) {
        // getAll collects every ActivityLifecycleCallbacks definition at the moment this factory
        // runs, and androidApplication needs Koin to have been started with an Android context.
        LifecycleTracker(
            getAll<Application.ActivityLifecycleCallbacks>(),
            androidApplication()
        )
    } bind ZeroArgFunction::class

    // ── ActivityLogger ───────────────────────────────────────────
    factory(ClassKeys.keyOf(ActivityLogger::class)) {
        // ActivityLogger is an alias of SafeLoggerInstaller; resolution fails when this factory
        // runs if no SafeLogger is registered.
        ActivityLogger(logger = get<SafeLogger>())
    } bind ZeroArgFunction::class

    // Register all sub-modules.
    registerScopedServices(module = this)
    registerFactories(module = this)
}

/**
 * Registers the [ConnectionCoordinator] factory, also bound as a [ZeroArgFunction].
 */
private fun registerFactories(module: Module) {
    // ── ConnectionCoordinator ──────────────────────────────────────
    module.factory(ClassKeys.keyOf(ConnectionCoordinator::class)) {
        // Every coordinator shares the one CoroutineScope single, so cancelling that scope stops
        // work in all coordinators.
        ConnectionCoordinator(
            coroutineScope = get<CoroutineScope>(),
            encryptedPreferences = get<Preferences>()
        )
    } bind ZeroArgFunction::class
}

/**
 * Returns a suspend call that resolves the [MasterKeyProvider] registered under
 * [configQualifier] from [scope] and invokes it with [input].
 */
fun masterKeyTask(scope: Scope, input: String): suspend () -> Any? = {
    scope.get<MasterKeyProvider>(configQualifier).invoke(input)
}

/**
 * Registers the shared service definitions under [configQualifier], together with a
 * [MasterKeyProvider] factory that is created with the config-qualified [ByteTransformer].
 */
private fun registerScopedServices(module: Module) {
    val qualifier = configQualifier

    ServiceModule.registerDefinitions(module = module, qualifier = qualifier)

    // ── MasterKeyProvider ────────────────────────────────────────────
    val g: (Scope, ParametersHolder) -> MasterKeyProvider =
        { scope, _ ->
            scope.get<MasterKeyProvider>(
                parameters = { parametersOf(scope.get<ByteTransformer>(configQualifier)) }
            )
        }
    // This qualified factory ignores the parameters it is given and resolves the unqualified
    // MasterKeyProvider, passing it the config-qualified ByteTransformer as its parameter.
    module.factory<MasterKeyProvider>(qualifier, DefinitionFactory(blockFactory = g))
}
