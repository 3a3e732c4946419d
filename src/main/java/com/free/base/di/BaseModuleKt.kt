/*
 * Koin module for AppSettings; factory re-calls getInstance on every resolution.
 */
package com.free.base.di

import appsettings.AppSettings
import org.koin.dsl.module

fun baseModule() = module {
    factory { AppSettings.getInstance() }

}
