/*
 * Builds the AdMobBanner logger for Koin by resolving a ConnectionSource from the scope and
 * passing it to ConnectionStoreFactory.browserLogger under the fixed tag "AdMobBanner".
 */
package app.callbacks5

import logging.BrowserLogger
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BannerConfigDefinition : (Scope, ParametersHolder) -> BrowserLogger {
    override fun invoke(scope: Scope, params: ParametersHolder): BrowserLogger {
        val connectionSource = scope.get(ConnectionSource::class) as ConnectionSource
        return ConnectionStoreFactory.browserLogger("AdMobBanner", connectionSource)
    }
}
