@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.notifications3

import android.content.Context
import com.onesignal.IOneSignal as OneSignalApi
import com.onesignal.IOneSignal as OneSignalSdk
import com.onesignal.internal.OneSignalImp

object OneSignalFacade {
    /**
     * The SDK is created on first use. Kotlin's default lazy is synchronized, so concurrent
     * callers share one instance.
     */
    private val sdkHolder: Lazy<OneSignalApi> = lazy {
        OneSignalImp()
    }
    
    /**
     * Get the OneSignal SDK instance
     */
    private fun getSdk(): OneSignalApi = sdkHolder.value
    
    /**
     * Initialize OneSignal with app context
     */
    @JvmStatic
    fun initWithContext(context: Context, appId: String?) {
        getSdk().initWithContext(context, appId)
    }
    
    /**
     * Initialize OneSignal with app context and no App ID
     */
    @JvmStatic
    fun initWithContextDefault(context: Context): Boolean {
        // This passes a null app ID and returns the SDK's boolean result, which initWithContext
        // discards.
        return getSdk().initWithContext(context, null)
    }
    
    /**
     * Log in a user with an external ID
     */
    @JvmStatic
    fun login(externalId: String) {
        getSdk().login(externalId)
    }
    
    /**
     * Get the user service
     */
    @JvmStatic
    val user get() = getSdk().user
    
    /**
     * Get the in-app messages service
     */
    @JvmStatic
    val inAppMessages get() = getSdk().inAppMessages

    /**
     * Get the OneSignal SDK instance as OneSignalSdk
     */
    fun asOneSignal(): OneSignalSdk = getSdk() as OneSignalSdk
}
