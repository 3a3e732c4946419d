package token

import app.prefs.PreferenceKeys
import app.prefs.Preferences

/** The account's user token as it is stored; empty when the device has none. */
class UserTokenProvider(private val preferences: Preferences) {
    suspend operator fun invoke(): String = preferences.get(PreferenceKeys.userTokenKey, "")
}
