package view.util

import android.widget.ImageView
import j2.a_2
import app.locale2.LanguageIndexer
import t2.h_2

object ImageLoader {
    fun loadImage(view: ImageView, url: String) {
        // The tag is set before the request is built, so a repeated call with the same url skips
        // reloading.
        ViewUtils.setTagIfChanged(view, url) { v, _ ->
            val imageResId = LanguageIndexer(v.context).lookupIndex(url)
            val loader = a_2.a(v.context)
            val request = h_2.a_2(v.context)
                .f(imageResId)
                .w(v)
                .apply {
                    e(true)
                    i(LanguageIndexer.defaultTransformation())
                }
                .c()
            loader.b(request)
            Unit
        }
    }
}
