/*
 * Percent-encodes the text that the source resolves for URI-safe text data, once that text has
 * loaded.
 */
package text

import android.net.Uri
import mapping.TextDataHandler
import app.result.mapLoadable
import app.textdata.Handler2 as TextSource
import app.textdata.UriSafeTextData

/**
 * URI-encodes the resolved text.
 */
object EncodedUriMapper : TextDataHandler<UriSafeTextData> {
    override fun invoke(source: TextSource, data: UriSafeTextData) = mapLoadable(source.handle(data.value)) { text -> text.toString().encoded() }

    /**
     * Uri.encode also escapes reserved characters, so a space becomes %20 and a slash becomes %2F.
     */
    private fun String.encoded() = Uri.encode(this)
}
