/*
 * Registers six cache and settings types as Koin factories, so every lookup builds a fresh
 * instance from one dependency that get() resolves by the constructor's parameter type. The first
 * three route their builder through DefinitionFactory; the last three hand Koin the lambda
 * directly.
 */
package app.callbacks5

import ads.admob.WelveVanProvider
import ads.admob.CacheReader
import ads.admob.CacheStore
import ads.admob.CacheWriter
import ads.admob.Config
import ads.admob.Settings2
import app.definitions.DefinitionFactory
import org.koin.core.module.Module

object CacheModule {
    fun define(module: Module) {
        // The cache definitions are wrapped before being handed to Koin
        module.factory<CacheStore>(definition = DefinitionFactory {
            CacheStore(get())
        })
        module.factory<CacheReader>(definition = DefinitionFactory {
            CacheReader(get())
        })
        module.factory<CacheWriter>(definition = DefinitionFactory {
            CacheWriter(get())
        })
        module.factory<WelveVanProvider> {
            WelveVanProvider.create(get())
        }
        module.factory<Settings2> {
            Settings2.create(get())
        }
        module.factory<Config> {
            Config.create(get())
        }
    }

}
