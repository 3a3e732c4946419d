/*
 * Builds the body of the subscription sync call from the purchase values the caller passes, this
 * device's build fields and Android ID, the stored user token and a send-time stamp.
 */
package sync

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import apiinterface.entities.SyncSubscriptionRequestBody
import app.prefs.PreferenceKeys
import app.prefs.Preferences

/** Builds the subscription sync's request: the store's subscription, this device and the stored user token. */
class SyncApi(private val context: Context, private val preferences: Preferences) {

    /**
     * Premium is true only when both the token and the product are non-empty; an empty token with
     * any product gives false. The user token falls back to an empty string.
     */
    suspend fun createRequest(subscriptionToken: String, productId: String, tId: String) = SyncSubscriptionRequestBody(
        userToken = preferences.get(PreferenceKeys.userTokenKey, ""),
        brandName = Build.BRAND,
        premium = subscriptionToken.isNotEmpty() && productId.isNotEmpty(),
        modelNum = Build.MODEL,
        subscriptionToken = subscriptionToken,
        appName = APP_NAME,
        subscriptionId = productId,
        deviceId = deviceId(context),
        deviceName = Build.DEVICE,
        platform = PLATFORM,
        osVersion = Build.VERSION.RELEASE,
        timeStampMs = System.currentTimeMillis().toString(),
        transactionId = tId,
    )

    companion object {
        const val APP_NAME = "vpnsuper"
        const val PLATFORM = "android"

        // The Android ID lookup can return null, and orEmpty sends an empty string in its place.
        @SuppressLint("HardwareIds")
        fun deviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
