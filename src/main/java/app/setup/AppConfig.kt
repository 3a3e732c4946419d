package app.setup

import app.config4.ConfigBuilders
import app.di27.ModuleBuilder
import app.module.SubscriptionModule

abstract class AppConfig {
    companion object {
        /**
         * Each call builds a new module containing only the subscription module.
         */
        @JvmStatic
        fun buildConfig(): ModuleBuilder {
            return ConfigBuilders.module {
                include(SubscriptionModule.createModule())
            }
        }
    }
}
