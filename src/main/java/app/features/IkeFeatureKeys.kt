package app.features

import app.featuretoggle.Settings2

/** Remote feature key of the reconnect that the IKEv2 engine asks for. */
enum class IkeFeatureKeys(private val key: String) : Settings2 {
    IKE_RECONNECTION("feature_ike_reconnection");

    override fun getId(): String = key
}
