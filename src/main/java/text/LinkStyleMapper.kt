/*
 * Parses the HTML text that the source resolves once it has loaded, then replaces each URL span
 * with a NoStyleUrlSpan that keeps the same link target.
 */
package text

import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import com.quarato.base.dynamiccontent.text.presentation.style.NoStyleUrlSpan
import mapping.TextDataHandler
import app.result.mapLoadable
import app.text4.SpanUtils
import app.textdata.HtmlTextData
import app.textdata.Handler2 as TextSource

/**
 * Parses the resolved text as HTML and replaces its [URLSpan]s with [NoStyleUrlSpan]s.
 */
object LinkStyleMapper : TextDataHandler<HtmlTextData> {
    override fun invoke(source: TextSource, data: HtmlTextData) = mapLoadable(source.handle(data.value)) { text -> text.toString().toLinkText() }

    /**
     * Flag 0 is HtmlCompat's legacy mode, and with a null image getter and tag handler, images and
     * unknown tags get no custom handling.
     */
    private fun String.toLinkText() = SpanUtils.replaceSpans(HtmlCompat.fromHtml(this, 0, null, null), URLSpan::class) { span -> NoStyleUrlSpan((span as URLSpan).url) }
}
