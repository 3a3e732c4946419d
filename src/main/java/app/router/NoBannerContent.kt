package app.router

/**
 * Stands for the router's root destination; Router.create binds it to the root's handler.
 */
data object NoBannerContent : BannerContent
