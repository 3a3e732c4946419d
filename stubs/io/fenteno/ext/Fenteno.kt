// Stand-in for the paywall SDK's entry object (the SDK core is not in the tree); only the members the app calls.
package io.fenteno.ext

import android.content.Context
import android.view.View
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.views.presentation.PLYThemeMode
import java.util.Locale

object Fenteno {
    @Volatile
    var themeMode: PLYThemeMode = PLYThemeMode.LIGHT
        private set

    fun setThemeMode(mode: PLYThemeMode) {
        themeMode = mode
    }

    private val userAttributes = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun setUserAttribute(key: String, value: Boolean) {
        userAttributes[key] = value
    }

    fun setUserAttribute(key: String, value: String) {
        userAttributes[key] = value
    }

    /** The SDK's language; null until the app sets one. */
    @Volatile
    var language: Locale? = null

    /** No SDK backend stands behind this stand-in, so the anonymous id is a local random one. */
    val anonymousUserId: String by lazy { java.util.UUID.randomUUID().toString() }

    @Volatile
    private var apiKey: String? = null

    /** Reports the SDK as configured once it was built with an API key. */
    fun start(onStarted: (Boolean, PLYError?) -> Unit) {
        onStarted(apiKey != null, null)
    }

    /** No paywall: every placement answers without a presentation and without an error. */
    fun fetchPresentation(placementId: String, onFetched: (PLYPresentation?, PLYError?) -> Unit) {
        onFetched(null, null)
    }

    /** Not paid: the user has no subscriptions. */
    fun userSubscriptions(onSuccess: (List<PLYSubscriptionData>) -> Unit, onError: (PLYError) -> Unit) {
        onSuccess(emptyList())
    }

    /** No paywall: the placement's view is empty. */
    fun presentationView(context: Context, placementId: String, callback: (PLYProductViewResult, PLYPlan?) -> Unit): View =
        View(context)

    @Volatile
    private var actionsInterceptor: ((PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, (Boolean) -> Unit) -> Unit)? = null

    /** Kept, but never called: no paywall is shown, so no action is intercepted. */
    fun setPaywallActionsInterceptor(interceptor: (PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, (Boolean) -> Unit) -> Unit) {
        actionsInterceptor = interceptor
    }

    @Volatile
    private var eventListener: EventListener? = null

    /** Kept, but no event comes: nothing is shown or bought. */
    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    @Volatile
    private var uiHandler: PLYUIHandler? = null

    fun setUiHandler(handler: PLYUIHandler) {
        uiHandler = handler
    }

    class Builder(private val context: Context) {
        private var apiKey: String? = null

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }

        fun runningMode(mode: PLYRunningMode) = this

        fun stores(stores: List<Any>) = this

        fun readyToOpenDeeplink(ready: Boolean) = this

        fun build() {
            Fenteno.apiKey = apiKey
        }
    }
}
