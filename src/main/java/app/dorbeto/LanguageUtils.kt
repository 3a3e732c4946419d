/*
 * Returns the default locale's language code, with "pt" mapped to "pt_br" and "in" to "id".
 */
package app.dorbeto

import java.util.Locale

object LanguageUtils {

    fun getLanguageCode(): String {
        return when (val language = Locale.getDefault().language) {
            "pt" -> "pt_br"
            "in" -> "id"
            else -> language
        }
    }
}
