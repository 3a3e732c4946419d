package ccpa

import app.featuretoggle.Settings2

/**
 * Remote feature key of CCPA: its extra is the [CCPAConfig] (the salt the tokens are checked with).
 */
object CcpaConfig : Settings2 {
    override fun getId(): String = "feature_ccpa"
}
