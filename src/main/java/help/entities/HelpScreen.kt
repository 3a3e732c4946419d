/*
 * Banner content keyed by a help type string; its companion is empty.
 */
package help.entities

import app.router.BannerContent

data class HelpScreen(val helpType: String) : BannerContent {
    companion object {
    }
}
