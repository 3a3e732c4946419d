package app.rating

import app.router.BannerContent

/**
 * The store page of the app [packageName]; RatingLauncher opens it.
 */
data class RatingRequest(val packageName: String) : BannerContent
