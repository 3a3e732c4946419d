package subscribebutton

import app.featuretoggle.Settings2
import menusettings.MenuSettingsFeature

/** The feature whose config the subscribe-button check reads (retrying until the config is there). */
object SubscribeButtonRetry {
    val policy: Settings2 = MenuSettingsFeature
}
