package billing

import app.router.BannerContent

/** The app's own subscription screen, opened from [from]. */
data class BillingEvent(val from: String) : BannerContent
