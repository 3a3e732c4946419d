/*
 * Creates a new NetworkSpeedMonitor from the scope's Context; AppModule registers it as a factory,
 * so each request gets its own monitor.
 */
package app.di29

import android.content.Context
import network.traffic.NetworkSpeedMonitor
import org.koin.core.scope.Scope

object PreferencesFactory {
    fun create(scope: Scope): NetworkSpeedMonitor {
        return NetworkSpeedMonitor(scope.get<Context>())
    }
}
