package menusettings

import app.featuretoggle.Settings2

/**
 * Remote feature key of the side menu's subscribe button: its extra is the button's design
 * ([menu.SubscribeButtonConfig]). The key's name is not in the sources; this one names the
 * feature.
 */
object MenuSettingsFeature : Settings2 {
    override fun getId(): String = "feature_subscribe_button"
}
