/*
 * Builds a Koin module through ConfigBuilders.module whose only content is the included
 * SubscriptionModule.createModule() module.
 */
package app.setup

import app.config4.ConfigBuilders
import org.koin.core.module.Module
import app.module.SubscriptionModule

abstract class AppConfig {
    companion object {
        @JvmStatic
        fun buildConfig(): Module {
            return ConfigBuilders.module {
                include(SubscriptionModule.createModule())
            }
        }
    }
}
