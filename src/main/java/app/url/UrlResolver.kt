package app.url

import android.net.Uri
import android.webkit.URLUtil
import app.ui.isValidDomain

/**
 * Resolves raw user input into a navigable URL.
 */
class UrlResolver(
    private val searchEncoder: (String) -> String = { input -> Uri.encode(input) },
    private val urlValidator: (String) -> Boolean = { input ->
        URLUtil.isHttpsUrl(input) || URLUtil.isHttpUrl(input)
    }
) : (String) -> String {
    // Lets the resolver be passed wherever a (String) -> String is expected.
    override fun invoke(text: String): String = resolve(text)
    /**
     * Resolves [text] into a navigable URL.
     * Priority order: already-valid URL → bare domain → Google search fallback.
     */
    fun resolve(text: String): String {
        // Order matters: a full http(s) URL passes unchanged, a bare domain gets an https prefix,
        // and anything else becomes an encoded search query.
        return when {
            urlValidator(text) -> text
            isValidDomain(text) -> withHttps(text)
            else -> googleSearchUrl(text)
        }
    }

    private fun withHttps(domain: String): String =
        "https://$domain"

    private fun googleSearchUrl(query: String): String =
        "https://google.com/search?q=${searchEncoder(query)}"
}
