package urlclick

import android.view.View
import com.quarato.base.dynamiccontent.text.presentation.style.NoStyleUrlSpan.UrlClickListener

/**
 * Finds who listens to the link clicks of a text: the view itself, one of its parents, or its
 * context (the screen), whichever first is a [UrlClickListener].
 */
object UrlClickHandler {
    fun findListener(view: View): UrlClickListener? =
        (generateSequence<Any>(view) { (it as? View)?.parent } + view.context)
            .filterIsInstance<UrlClickListener>()
            .firstOrNull()
}
