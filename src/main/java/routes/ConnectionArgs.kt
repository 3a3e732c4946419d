package routes

import app.router.Marker

/**
 * The connection report's rate-us banner (app.rating.RatingFragment in the report's rate-us container),
 * [payload]: opened on the connection-started report. Its class keys the banner's answer too
 * (whether the user rated), which the report waits for.
 */
data class ConnectionArgs(val payload: Boolean) : Marker
