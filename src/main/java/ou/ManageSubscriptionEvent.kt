package ou

import app.router.BannerContent

/** Managing a subscription bought on another device, on the platform it was bought on. */
data class ManageSubscriptionEvent(val subscriptionPlatform: String) : BannerContent
