package routes

import app.router.Marker

/** The rate-us dialog (app.rateus.RateUsDialogFragment), [payload]: opened to share the app. */
open class ShareArgs(val payload: Boolean) : Marker
