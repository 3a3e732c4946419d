package app.features

import app.featuretoggle.Settings2

/** Remote feature key of the reconnect after an interruption (a connection that drops while the app is in the background). */
enum class InterruptionFeatureKeys(private val key: String) : Settings2 {
    INTERRUPTION("feature_interruption_reconnect");

    override fun getId(): String = key
}
