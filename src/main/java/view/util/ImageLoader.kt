/*
 * Loads an image into an ImageView with Coil, using the result of LanguageIndexer.lookupIndex(url)
 * as the request data, with a crossfade and the default transformation; the request runs through
 * ViewUtils.setTagIfChanged, keyed on the url.
 */
package view.util

import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import app.locale2.LanguageIndexer

object ImageLoader {
    fun loadImage(view: ImageView, url: String) {
        ViewUtils.setTagIfChanged(view, url) { v, _ ->
            val imageResId = LanguageIndexer(v.context).lookupIndex(url)
            val loader = v.context.imageLoader
            val request = ImageRequest.Builder(v.context)
                .data(imageResId)
                .target(v)
                .apply {
                    crossfade(true)
                    transformations(LanguageIndexer.defaultTransformation())
                }
                .build()
            loader.enqueue(request)
            Unit
        }
    }
}
