package reporting

import app.router.BannerContent

/** Route to the ironSource banner of a placement, shown in the banner's nav host (IronSourceBannerFragment). */
data class ActionReporter(val placementName: String) : BannerContent
