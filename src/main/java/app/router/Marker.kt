package app.router

/**
 * A destination that can receive a result on back navigation (see [BackFrom.WithResult]).
 */
interface Marker : BannerContent
