package app.coordinator

import app.callbacks4.ZeroArgFunction
import app.prefs.Preferences
import kotlinx.coroutines.CoroutineScope

/** Startup hook over the app's main-thread [coroutineScope] and the [encryptedPreferences] store. */
class ConnectionCoordinator(
    private val coroutineScope: CoroutineScope,
    private val encryptedPreferences: Preferences,
) : ZeroArgFunction {
    override fun invoke() = Unit
}
