package app.router

/**
 * A navigation destination (screen marker) that the router dispatches on.
 */
interface BannerContent
