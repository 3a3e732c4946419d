package app.screens

import app.router.Marker

/**
 * The offer-to-migrate dialog; a [forced] one cannot be cancelled.
 */
data class ForceMigrateScreen(val forced: Boolean) : Marker
