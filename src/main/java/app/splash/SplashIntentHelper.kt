/*
 * Moves the splash screen's launch data between intents and LaunchParams: readLaunchParams reads
 * back the load-only flag written by putLaunchParams and the "token" extra written by
 * putDeepLinkExtras, and hasToken checks the result.
 */
package app.splash

import android.content.Intent
import app.router.PathEvent
import app.router.RouteKt
import ccpa.CCPAToken
import com.quarato.feature.splash.presentation.activity.SplashActivity
import launch.LaunchParams
import uri.ArgumentKey

object SplashIntentHelper {

    private val FROM_KEY = ArgumentKey.parse("from")
    private val TOKEN_KEY = ArgumentKey.parse("token")

    fun hasToken(params: LaunchParams): Boolean {
        // A missing token extra is read as "", so a launch without one gives false here.
        return params.token.data.isNotEmpty()
    }

    fun readLaunchParams(splash: SplashActivity): LaunchParams {
        val intent = splash.intent ?: return LaunchParams()
        val isLoadOnlyLaunch = intent.getBooleanExtra("IS_LOAD_ONLY_LAUNCH", false)
        val token = intent.getStringExtra("token") ?: ""
        return LaunchParams(isLoadOnlyLaunch, CCPAToken(token))
    }

    fun putLaunchParams(params: LaunchParams, intent: Intent): Intent {
        // Only the flag is written; the token reaches the splash through putDeepLinkExtras.
        return intent.putExtra("IS_LOAD_ONLY_LAUNCH", params.isLoadOnlyLaunch)
    }

    fun putDeepLinkExtras(event: PathEvent, intent: Intent): Intent {
        // A missing argument puts a null extra.
        val from = event.uri.arguments[FROM_KEY]
        val withFrom = intent.putExtra("key_from", from?.value)
        val token = event.uri.arguments[TOKEN_KEY]
        return withFrom.putExtra("token", token?.value)
    }

    fun isAllowedRoute(event: PathEvent): Boolean {
        return RouteKt.routeContains(event, "/app") || RouteKt.routeContains(event, "/allow_rdp")
    }
}
