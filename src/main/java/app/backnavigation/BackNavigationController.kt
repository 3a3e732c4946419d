package app.backnavigation

import app.router.BannerContent

/** Destination of the account screen (AccountActivity). */
data object BackNavigationController : BannerContent
