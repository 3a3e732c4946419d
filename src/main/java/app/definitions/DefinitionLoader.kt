package app.definitions

import logging.LogLevel
import modules.Module
import timing.Clock

/**
 * Loads module definitions into a [Container].
 */
class DefinitionLoader private constructor() {
    companion object Builder {
        fun create() = DefinitionLoader()
    }

    /**
     * Allow override of definition on load. default is true.
     */
    private var allowOverride = true

    val registry = Container()

    fun start() = registry.start()

    /**
     * Load definitions into DI.
     *
     * @param modules - Definitions.
     */
    private fun loadDefinitions(modules: List<Module>) {
        // Eager instances are never created here, so definitions are only registered.
        registry.loadModules(
            modules = modules,
            allowOverride = allowOverride,
            createEagerInstances = false
        )
    }

    /**
     * Loads [modules]; when INFO logging is enabled, also logs the definition count and load time.
     */
    fun load(modules: List<Module>): DefinitionLoader {
        // The timing and the count are done only when INFO is enabled. Otherwise the definitions
        // are loaded with no clock reads.
        if (registry.logger.isAt(LogLevel.INFO)) {
            val start = Clock.nanoTime()
            loadDefinitions(modules)
            // Nanoseconds divided by 1E06 gives milliseconds as a Double. For example, 2,500,000
            // ns gives 2.5 ms.
            val duration = (Clock.nanoTime() - start) / 1E06
            val count = registry.instanceRegistry.size
            registry.logger.log(LogLevel.INFO, "Started $count definitions in $duration ms")
            return this
        }
        loadDefinitions(modules)
        return this
    }
}
