package app.router

/**
 * Stands for the router's root destination; Router.create binds it to the root's handler. Back with
 * a result to it delivers the result to the root.
 */
data object NoBannerContent : Marker
