package app.navigation.di

import app.router.NavigationDispatcher
import di3.registerSingleton
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/** The route of a dialog screen ([app.navigation.asDestination]). */
fun Module.registerDialog(type: KClass<*>, destination: (Scope) -> NavigationDispatcher) = registerSingleton(type, destination)
