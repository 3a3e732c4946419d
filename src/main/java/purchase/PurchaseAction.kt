package purchase

import app.router.BannerContent

/** The app's own purchase flow for [data], when the paywall's purchase may not go on. */
data class PurchaseAction(val data: String) : BannerContent
