package app.screens

import app.router.BannerContent

/** The destination of a back navigation whose target the router does not read. */
data object NotUsed : BannerContent
