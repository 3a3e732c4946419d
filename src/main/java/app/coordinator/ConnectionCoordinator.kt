package app.coordinator

import app.callbacks4.ZeroArgFunction
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Startup hook: reads the [encryptedPreferences] store once in [coroutineScope], so that the
 * store's one-time encryption of the values written before it runs at start.
 */
class ConnectionCoordinator(
    private val coroutineScope: CoroutineScope,
    private val encryptedPreferences: Preferences,
) : ZeroArgFunction {
    override fun invoke() {
        coroutineScope.launch {
            encryptedPreferences.get(PreferenceKeys.hasMigratedToEncryptedValues, false)
        }
    }
}
