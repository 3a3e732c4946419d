/*
 * Links the FentenoScreen navigation target to FentenoPaywallActivity through a dispatcher built
 * by FlowFactory. The screen's fields travel as intent extras.
 */
package fenteno.modules

import app.events2.FlowFactory
import app.fenteno.entities.FentenoScreen
import app.router.NavigationDispatcher
import com.quarato.feature.fenteno.presentation.activity.FentenoPaywallActivity
import org.koin.core.scope.Scope

object PaywallActivityDefinition {
    /**
     * Builds intents for FentenoPaywallActivity, carrying the screen's fields as extras through
     * PaywallIntentExtrasBuilder.
     */
    fun create(scope: Scope): NavigationDispatcher {
        // Precondition: the paywall argument must be a FentenoScreen, because the cast throws for
        // any other type; FentenoModules registers this dispatcher under FentenoScreen.
        return FlowFactory.createFromKClassSimple(
            FentenoPaywallActivity::class
        ) { paywall, intent -> PaywallIntentExtrasBuilder.putExtras(paywall as FentenoScreen, intent) }
    }
}
