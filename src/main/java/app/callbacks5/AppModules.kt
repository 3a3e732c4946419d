/*
 * Builds the app's Koin module. It pulls in the storage module and registers factories for the ads
 * config fetcher, the ad config loader and the AdMob initializer, then lets
 * MonitorBackgroundActionRequestCmd add its own definitions. Each factory builds a new instance on
 * every lookup.
 */
package app.callbacks5

import ads.admob.AdMobConfigInitializer
import ads.admob.AdMobInitializer
import ads.admob3.AdsConfigFetcher
import ads.loader.AdConfigLoader
import app.consent.CmpScreenCheck
import app.crypto.ByteTransformer
import app.dispatch2.AppDispatchers
import app.handler2.ResultHandler
import app.config4.ConfigBuilders
import org.koin.core.module.Module
import app.di27.parametersOf

object AppModules {

    fun buildModule() = ConfigBuilders.buildConfig {
        includes(
            StorageModule.defineStorageModule(),
        )
        AppModulesMain.registerModules(this)
    }

    object AppModulesMain {
        fun registerModules(builder: Module) {

            builder.factory {
                AdsConfigFetcher(
                    webService = get(),
                    json = get()
                ) as AdsConfigFetcher
            }


            // The cast to ResultHandler sets the type this factory is registered under, so lookups
            // must ask for ResultHandler rather than AdConfigLoader.
            builder.factory {
                AdConfigLoader(
                    masterKeyProvider = get(parameters = {
                        parametersOf(get<ByteTransformer>(CmpScreenCheck.qualifier()))
                    }),
                    configFetcher = get(),
                    clock = get(),
                    idProvider = get(),
                    dispatcher = get(AppDispatchers.defaultQualifier()),
                    config = get(),
                    encoder = get(CmpScreenCheck.qualifier()),
                    encryptor = get()
                ) as ResultHandler
            }

            builder.factory {
                AdMobConfigInitializer(get()) as AdMobInitializer
            }

            


            // Running with MonitorBackgroundActionRequestCmd as receiver lets its registerModules
            // extension add definitions to this same builder.
            MonitorBackgroundActionRequestCmd.run {
                builder.registerModules()
            }


        }
    }
}
