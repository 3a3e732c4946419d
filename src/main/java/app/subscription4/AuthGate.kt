package app.subscription4

import app.prefs.PreferenceKeys
import app.prefs.Preferences

/**
 * Where the store's subscription is registered for the account's sync ([SyncRepository2] reads it): only
 * the device that bought it (the root device) registers it.
 */
class AuthGate(private val preferences: Preferences) {
    suspend fun authenticate(): Boolean = preferences.get(PreferenceKeys.isRootDevice, true)

    suspend fun register(token: String, productId: String, platform: String, periodFromSku: String, transactionId: String) {
        preferences.put(PreferenceKeys.subscriptionToken, token)
        preferences.put(PreferenceKeys.subscriptionId, productId)
        preferences.put(PreferenceKeys.subscriptionPlatform, platform)
        preferences.put(PreferenceKeys.planType, periodFromSku)
        preferences.put(PreferenceKeys.tId, transactionId)
    }
}
