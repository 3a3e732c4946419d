/*
 * Registers a definition under the AboutUsScreen class that builds the navigation dispatcher for
 * AboutUsActivity through createActivityFlow.
 */
package app.di.modules2

import about.AboutUsScreen
import com.free.base.settings.AboutUsActivity
import destinations.createActivityFlow
import app.router.NavigationDispatcher
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import di3.registerSingleton as singleton

fun aboutUsModule(): Module = module {

    // The lambda ignores its Scope and resolves nothing from the container.
    val activityDefinition: (Scope) -> NavigationDispatcher = { AboutUsActivity::class.createActivityFlow() }

    singleton(AboutUsScreen::class, activityDefinition)
}
