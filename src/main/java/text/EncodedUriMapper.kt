package text

import android.net.Uri
import mapping.TextDataHandler
import result.mapLoadable
import textdata.TextSource
import app.textdata.UriSafeTextData

/**
 * URI-encodes the resolved text.
 */
object EncodedUriMapper : TextDataHandler<UriSafeTextData> {
    override fun invoke(source: TextSource, data: UriSafeTextData) = source.getText(data.key)
        .mapLoadable { text -> text.toString().encoded() }

    /**
     * Percent-encodes everything except letters, digits and _-!.~'()*, so "a b/c" becomes
     * "a%20b%2Fc".
     */
    private fun String.encoded() = Uri.encode(this)
}
