package lifecycle.binding

import android.content.Context
import app.router.Router
import navigation.host.CongratulationView

object ContextHelper {
    /**
     * The router of [context] if it owns one, else the router of its application context.
     */
    @JvmStatic
    fun findRouter(context: Context): Router? =
        (context as? CongratulationView)?.router
            ?: (context.applicationContext as? CongratulationView)?.router

    /**
     * Like [findRouter], but throws IllegalStateException when neither owns a router.
     */
    @JvmStatic
    fun routerOf(context: Context): Router =
        checkNotNull(findRouter(context)) { "No router is attached to $context or its application" }
}
