package app.callbacks5

import app.advertising.SupportedMediationPlatform
import org.koin.core.module.Module

/**
 * Immutable module configuration bundle.
 */
class ModuleConfig(
    val module: SupportedMediationPlatform,
    val definition: Module.() -> Unit,
    val lifecycle: ItemCallbacks,
    val scopeInfo: LifecycleCallbacks,
    val options: ResultCallbacks? = null
)
