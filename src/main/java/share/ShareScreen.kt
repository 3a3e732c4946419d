package share

import app.router.BannerContent

/** Sharing the app, as the side menu opens it. */
data object ShareScreen : BannerContent
