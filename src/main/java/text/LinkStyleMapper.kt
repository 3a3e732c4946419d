package text

import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import com.quarato.base.dynamiccontent.text.presentation.style.NoStyleUrlSpan
import mapping.TextDataHandler
import result.mapLoadable
import spans.replaceSpans
import app.textdata.HtmlTextData
import textdata.TextSource

/**
 * Parses the resolved text as HTML and replaces its [URLSpan]s with [NoStyleUrlSpan]s.
 */
object LinkStyleMapper : TextDataHandler<HtmlTextData> {
    override fun invoke(source: TextSource, data: HtmlTextData) = source.getText(data.key)
        .mapLoadable { text -> text.toString().toLinkText() }

    /**
     * Flag 0 selects the legacy HTML mode. No image getter or tag handler is supplied.
     */
    private fun String.toLinkText() = HtmlCompat.fromHtml(this, 0, null, null)
        .replaceSpans(URLSpan::class) { span -> NoStyleUrlSpan(span.url) }
}
