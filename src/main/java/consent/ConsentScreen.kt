package consent

import app.router.BannerContent

/** The route to the Google Mobile Ads consent screen, which the home screen opens for a VIP user. */
object ConsentScreen : BannerContent
