package banner

import app.featuretoggle.Settings2

/**
 * Remote feature key of the subscription banner on the home screen: its extra is the
 * [SubscriptionBannerConfig]. The key's name is not in the sources; this one is ours.
 */
object BannerSource : Settings2 {
    override fun getId(): String = "feature_subscription_banner"
}
