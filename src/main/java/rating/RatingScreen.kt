package rating

import app.router.BannerContent

/** The rate-us screen, as the side menu opens it. */
data object RatingScreen : BannerContent
