package app.ccpa.route

import app.router.Marker

/** The CCPA validated dialog's route; its result is whether the dialog was closed by its button. */
object CcpaValidatedRoute : Marker {
    override fun toString(): String = "CcpaValidatedRoute"
}
