package app.router

/**
 * Navigation to [destination] that replaces the current screen.
 */
data class BannerContentWrapper(override val destination: BannerContent) : RequestHolder
