package about

import app.router.BannerContent

/**
 * The about screen (AboutUsActivity).
 */
data object AboutUsScreen : BannerContent
