package web

import app.router.Marker

/** A web page to open, outside the app. */
data class ActionUrl(val url: String) : Marker
