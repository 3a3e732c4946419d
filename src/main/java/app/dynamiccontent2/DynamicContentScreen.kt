/*
 * Banner content that names a dynamic content screen by its content Uri; default is built with
 * Uri2.empty.
 */
package app.dynamiccontent2

import app.router.BannerContent
import uri.Uri as Uri2

data class DynamicContentScreen(
    val content: Uri2,
) : BannerContent {
    companion object {
        val default: DynamicContentScreen = DynamicContentScreen(content = Uri2.empty)
    }
}
