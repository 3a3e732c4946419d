/*
 * Builds a Koin module of factory definitions for time, formatting and pricing helpers, so every
 * lookup reruns its definition. Dependencies chain through get calls: TimeProvider feeds
 * ProviderHolder, ProviderHolder feeds KeySource, and KeySource plus DateTimeFormatter2 feed
 * ConfigSource, DisplayNameResolver and SettingsStore.
 */
package purchase.di

import kotlinx.coroutines.CoroutineScope as AppScope
import app.definitions.DefinitionFactory
import app.format.create
import app.format.NumberFormatFactory
import app.format2.DateTimeFormatter2
import app.format2.ProviderHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pricing2.ConfigSource
import pricing.ConfigSourceFactory
import pricing2.DisplayNameResolver
import pricing.DisplayNameResolverFactory
import pricing2.KeySource
import pricing.KeySourceFactory
import pricing2.SettingsStore
import pricing.SettingsStoreFactory
import util.time.NumberFormatter
import time.TimeProvider

/* โรงงานประกอบข้อมูล Module — กำหนด/ประกอบนิยาม DI ผ่าน DSL แล้วคืน Module */
fun createModule(): Module = module {

    // Needs an Android context set on the Koin application and a CoroutineScope resolvable from
    // the container, or resolution fails.
    factory<TimeProvider> {
        TimeProvider(androidContext(), get<AppScope>())
    }

    factory<ProviderHolder>(definition = DefinitionFactory {
        NumberFormatFactory.create(ProviderHolder.INSTANCE, get<TimeProvider>())
    })

    factory<DateTimeFormatter2> {
        DateTimeFormatter2.INSTANCE.create(NumberFormatter.INSTANCE)
    }

    factory<ConfigSource>(definition = DefinitionFactory {
        ConfigSourceFactory.create(
            ConfigSource,
            get<KeySource>(),
            get<DateTimeFormatter2>()
        )
    })
    factory<DisplayNameResolver>(definition = DefinitionFactory {
        DisplayNameResolverFactory.create(
            DisplayNameResolver,
            get<KeySource>(),
            get<DateTimeFormatter2>()
        )
    })
    factory<SettingsStore>(definition = DefinitionFactory {
        SettingsStoreFactory.create(
            SettingsStore,
            get<KeySource>(),
            get<DateTimeFormatter2>()
        )
    })
    // Declaring this after its consumers is harmless, because Koin resolves get calls when a
    // definition is requested, not when the module is built.
    factory<KeySource>(definition = DefinitionFactory {
        KeySourceFactory.create(
            KeySource.Default,
            get<ProviderHolder>()
        )
    })
}
