package app.callbacks5

import app.advertising.SupportedMediationPlatform
import org.koin.dsl.bind
import org.koin.core.module.Module
import org.koin.core.qualifier.named

object SingletonRegistrar {

    /**
     * Registers a [ModuleConfig] singleton for [platform], qualified by the platform's name,
     * with item, lifecycle and result callbacks.
     */
    fun Module.registerSingleton(
        platform: SupportedMediationPlatform,
        definition: Module.() -> Unit,
        onItemClick: (Any?) -> Unit,
        onSuccess: (ItemCallbacks) -> Unit,
        onItemLongClick: (Any?) -> Unit,
        onItemSelected: (Any?) -> Unit,
        onStart: (Any?) -> Unit,
        onStop: (Any?) -> Unit,
        onFailure: (Throwable) -> Unit,
        onError: (Any?) -> Unit,
        onCancel: (Any?) -> Unit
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
                module = platform,
                definition = definition,
                lifecycle = ItemCallbacks(onItemClick, onItemLongClick, onItemSelected),
                scopeInfo = LifecycleCallbacks(onStart, onStop, onFailure),
                options = ResultCallbacks(onSuccess, onError, onCancel)
            )
        } bind ModuleConfig::class
    }

    /**
     * Registers a [ModuleConfig] singleton for [platform], qualified by the platform's name,
     * without result callbacks.
     */
    fun Module.registerSingletonWithoutResults(
        platform: SupportedMediationPlatform,
        definition: Module.() -> Unit,
        onItemClick: (Any?) -> Unit,
        onItemLongClick: (Any?) -> Unit,
        onItemSelected: (Any?) -> Unit,
        onStart: (Any?) -> Unit,
        onStop: (Any?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val key = named(platform.name)
        single(key) {
            // options is not passed, so the caller supplies no success, error or cancel handlers for
            // this platform.
            ModuleConfig(
                module = platform,
                definition = definition,
                lifecycle = ItemCallbacks(onItemClick, onItemLongClick, onItemSelected),
                scopeInfo = LifecycleCallbacks(onStart, onStop, onFailure)
            )
        } bind ModuleConfig::class
    }
}
