/*
 * Plugin contract: the companion merges a list of plugins into one Plugin and wraps a plugin's
 * invoke as a Pluggable.
 */
package app.contracts

import app.plugins.Pluggable
import app.routing.PluggableHandlerWithContext

interface Plugin : PluggableHandlerWithContext {

    companion object {

        operator fun invoke(plugins: List<Plugin>): Plugin =
            ListPlugin(plugins)

        fun toPluggable(plugin: Plugin): Pluggable = Pluggable.create(plugin::invoke)
    }
}
