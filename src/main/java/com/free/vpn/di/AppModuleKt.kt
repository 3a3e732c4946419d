/*
 * One Koin module of three singletons, each built from a dependency resolved out of the graph;
 * getAppModule returns that same module object every call.
 */
package com.free.vpn.di

import com.free.vpn.screens.subscription.ResourceProvider
import com.quarato.base.purchase.data.source.remote.CoroutinesBilling
import org.koin.dsl.module
import clock.Clock

private val appModule = module {
    single { ResourceProvider(get()) }
    single { CoroutinesBilling(context = get()) }
    single { Clock(get()) }
}

fun getAppModule() = appModule
