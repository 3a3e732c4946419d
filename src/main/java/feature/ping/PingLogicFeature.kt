package feature.ping

import app.featuretoggle.Settings2

/**
 * Feature toggle of the cluster-based ping logic.
 */
object PingLogicFeature : Settings2 {
    override fun getId(): String = "feature_ab_657_new_ping_logic"
}
