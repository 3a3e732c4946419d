package app.callbacks5

import app.advertising.SupportedMediationPlatform
import app.config4.bind
import org.koin.core.module.Module
import app.di27.named

object SingletonRegistrar {

    /**
     * Registers a [ModuleConfig] singleton for [platform], qualified by the platform's name,
     * with item, lifecycle and result callbacks.
     */
    fun Module.registerSingleton(
        platform: SupportedMediationPlatform,
        definition: (Any?) -> Any?,
        onItemClick: (Any?) -> Unit,
        onSuccess: (ItemCallbacks) -> Unit,
        onItemLongClick: (Any?) -> Unit,
        onItemSelected: (Any?) -> Unit,
        onStart: (Any?) -> Unit,
        onStop: (Any?) -> Unit,
        onFailure: (Throwable) -> Unit,
        onError: (ErrorCallbacks) -> Unit,
        onCancel: (CancelCallbacks) -> Unit
    ) {
        // The qualifier is the platform name, so each platform gets its own singleton. Registering
        // the same platform twice reuses one key.
        val key = named(platform.name)
        // bind adds ModuleConfig as a lookup type alongside the name qualifier.
        single(key) {
            // onSuccess is declared between onItemClick and onItemLongClick but goes into
            // ResultCallbacks. Positional callers must follow the declared order, not the
            // grouping.
            ModuleConfig(
                messageTitle = platform,
                body = definition,
                callbacks = ItemCallbacks(onItemClick, onItemLongClick, onItemSelected),
                hero = LifecycleCallbacks(onStart, onStop, onFailure),
                trust = ResultCallbacks(onSuccess, onError, onCancel)
            )
        } bind ModuleConfig::class
    }

    /**
     * Registers a [ModuleConfig] singleton for [platform], qualified by the platform's name,
     * without result callbacks.
     */
    fun Module.registerSingletonWithoutResults(
        platform: SupportedMediationPlatform,
        definition: (Any?) -> Any?,
        onItemClick: (Any?) -> Unit,
        onItemLongClick: (Any?) -> Unit,
        onItemSelected: (Any?) -> Unit,
        onStart: (Any?) -> Unit,
        onStop: (Any?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val key = named(platform.name)
        single(key) {
            // trust is not passed, so the caller supplies no success, error or cancel handlers for
            // this platform.
            ModuleConfig(
                messageTitle = platform,
                body = definition,
                callbacks = ItemCallbacks(onItemClick, onItemLongClick, onItemSelected),
                hero = LifecycleCallbacks(onStart, onStop, onFailure)
            )
        } bind ModuleConfig::class
    }
}
