/*
 * Banner content carrying a source, a placement id and a deeplink flag.
 */
package app.fenteno.entities

import app.router.BannerContent

data class FentenoScreen(val from: String, val placementId: String, val isDeeplink: Boolean = false) : BannerContent {
    companion object
}
