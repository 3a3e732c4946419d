/*
 * Builds a Koin module for ads setup: g maps the resolving Scope to a (String) -> Unit callback
 * for AdsInitializer and AdMobLauncher, other arguments come from the container, and AppModules'
 * definitions are included.
 */
@file:JvmName("ServiceModule")

package app.di10

import ads.AdsInitializer
import ads.data.ContentRepositoryImpl
import ads.domain.ContentRepository
import ads.init.AdMobLauncher
import ads.init.AdsInitStep
import ads.init.create
import app.di11.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

fun buildModule(g: (Scope) -> (String) -> Unit): Module =
    module {
        // single keeps one AdsInitializer, so g runs once for it, while the AdMobLauncher factory
        // calls g on every resolution.
        single {
            AdsInitializer(
                androidContext(),
                g(this),
            )
        }
        factory<ContentRepository> {
            ContentRepositoryImpl(
                get(),
            )
        }
        factory {
            AdsInitStep.create(
                get(),
                get(),
            )
        }
        factory {
            AdMobLauncher.create(
                androidContext(),
                g(this),
                get(),
                get(),
            )
        }
        includes(AppModules.create())
    }
