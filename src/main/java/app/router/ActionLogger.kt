package app.router

/**
 * Forward navigation to [destination].
 */
data class ActionLogger(override val destination: BannerContent) : RequestHolder
