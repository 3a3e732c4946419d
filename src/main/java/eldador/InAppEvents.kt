package eldador

import app.featuretoggle.Settings2

/**
 * Remote feature key of OneSignal (push, in-app messages and their tags): off unless the remote config turns it on;
 * the account sync logs the device in once it is on. The key's name is ours.
 */
enum class InAppEvents(private val key: String) : Settings2 {
    PURCHASE("feature_onesignal");

    override fun getId(): String = key
}
