package zendera

import app.featuretoggle.Settings2

/**
 * Remote feature key of the unsecure Wi-Fi protection: its enabled flag offers the protection,
 * its extra is a [ZendeRaRemoteConfig]. The key's name is not in the sources; this one names the
 * feature.
 */
object ZendeRaFeature : Settings2 {
    override fun getId(): String = "feature_unsecure_wifi_protection"
}
