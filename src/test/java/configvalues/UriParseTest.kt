/*
 * Parses links with Uri.parse and checks the scheme, host, path segments and arguments it yields.
 * Uri.toStringFull rebuilds the text from those parts.
 */
package configvalues

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uri.ArgumentKey
import uri.Uri
import uri.UriSafeString

/** How a deep link or content link is split into scheme, host, path and arguments. */
class UriParseTest {

    @Test
    fun aFullLinkSplitsIntoItsPartsAndComesBackTheSame() {
        // "a=b=c" is split at its first '=': the key is "a" and the value is "b=c".
        val text = "app://screen/paywall/main?from=menu&a=b=c"
        val uri = Uri.parse(text)
        assertEquals("app", uri.scheme?.value)
        assertEquals("screen", uri.host?.value)
        assertEquals(listOf("paywall", "main"), uri.pathSegments?.map { it.value })
        assertEquals(UriSafeString("b=c"), uri.arguments[ArgumentKey("a")])
        assertEquals(text, Uri.toStringFull(uri))
    }

    @Test
    fun aSlashInTheQueryDoesNotEndTheHost() {
        // The host ends at '?', so there is no path and the slash belongs to the argument.
        val uri = Uri.parse("app://menu?path=a/b")
        assertEquals("menu", uri.host?.value)
        assertNull(uri.path)
        assertEquals(UriSafeString("a/b"), uri.arguments[ArgumentKey("path")])
    }

    @Test
    fun aLinkInsideTheQueryIsAnArgumentNotTheScheme() {
        // There is no "://" before the query, so there is no scheme; the one inside the query's
        // value does not count.
        val uri = Uri.parse("browser?url=https://example.org/x")
        assertNull(uri.scheme)
        assertEquals("browser", uri.host?.value)
        assertEquals(UriSafeString("https://example.org/x"), uri.arguments[ArgumentKey("url")])
    }

    @Test
    fun aTrailingOrDoubledAmpersandAddsNoArgument() {
        // Empty pairs from "&&" and from the trailing "&" are dropped, and the rebuilt text leaves
        // them out.
        val uri = Uri.parse("app://screen/paywall?from=menu&&a=b&")
        assertEquals(setOf(ArgumentKey("from"), ArgumentKey("a")), uri.arguments.keys)
        assertEquals("app://screen/paywall?from=menu&a=b", Uri.toStringFull(uri))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aBlankLinkIsRejected() {
        // Whitespace alone counts as blank.
        Uri.parse("  ")
    }
}
