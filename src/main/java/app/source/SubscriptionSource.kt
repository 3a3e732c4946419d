package app.source

import android.content.Context
import android.os.Build
import app.dorbeto.LanguageUtils
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import entities.SignInSignUpInfo
import sync.SyncApi

/**
 * What the account's sign-in and sign-up pages are opened with: this device and its stored user token;
 * the page sends the new token back to the app's sign-in link ([RETURN_URL]).
 */
class SubscriptionSource(private val context: Context, private val preferences: Preferences) {

    suspend fun fetchStatus() = SignInSignUpInfo(
        deviceId = SyncApi.deviceId(context),
        platform = SyncApi.PLATFORM,
        userToken = preferences.get(PreferenceKeys.userTokenKey, ""),
        redirectUrl = RETURN_URL,
        deviceName = Build.DEVICE,
        brandName = Build.BRAND,
        modelNum = Build.MODEL,
        appName = SyncApi.APP_NAME,
        osVersion = Build.VERSION.RELEASE,
        timeStampMs = System.currentTimeMillis().toString(),
        serverUrl = LanguageUtils.getLanguageCode(),
    )

    companion object {
        const val RETURN_URL = "vpnsuper://signin"
    }
}
