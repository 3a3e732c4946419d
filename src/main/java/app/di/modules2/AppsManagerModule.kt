/*
 * Wires the apps-manager feature into Koin with three bindings: a dispatcher for
 * AppsManagerActivity keyed by AppsManagerScreen, a logger bound under the AppsManager qualifier,
 * and a view model that pulls that qualified logger and three other dependencies from the
 * container. The logger's registration and its lookup both go through getAppsManagerQualifier, so
 * they always use the same key.
 */
package app.di.modules2

import appsmanager.AppsManagerScreen
import com.free.base.appmanager.AppsManagerActivity
import destinations.createActivityFlow
import logging.BrowserLogger
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import app.router.NavigationDispatcher
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.picker.AppPickerViewModel
import di3.registerSingleton as singleton

private val appsManagerQualifier: Qualifier = named("AppsManager")
fun getAppsManagerQualifier(): Qualifier = appsManagerQualifier

private val appsManagerModule: Module = module {

    val activityDefinition: (Scope) -> NavigationDispatcher = { AppsManagerActivity::class.createActivityFlow() }
    singleton(AppsManagerScreen::class, activityDefinition)

    // This is registered as a factory, so the lambda runs on every lookup with the AppsManager
    // qualifier. An unqualified get<BrowserLogger>() does not match this binding.
    val serviceDefinition: Scope.(ParametersHolder) -> BrowserLogger = { ConnectionStoreFactory.create("AppsManager", get<ConnectionSource>()) }
    factory<BrowserLogger>(getAppsManagerQualifier(), definition = serviceDefinition)

    // The search result provider and the connection storage keep their default values.
    val presenterDefinition: Scope.(ParametersHolder) -> AppPickerViewModel = {
        AppPickerViewModel(
            logger = get<BrowserLogger>(getAppsManagerQualifier()),
            invocation = get(),
            defaultListProvider = get(),
            context = get()
        )
    }

    // Unqualified factory, so each lookup builds a new AppPickerViewModel.
    factory<AppPickerViewModel>(definition = presenterDefinition)
}

fun getAppsManagerModule(): Module = appsManagerModule
