/*
 * Turns a language code into an index from a shared lookup table, using a fixed default when the
 * code is empty or unknown.
 */
package app.locale2

import android.content.Context
import java.util.Locale

class LanguageIndexer(
    private val context: Context
) {
    fun lookupIndex(language: String): Int {
        // Lowercasing with Locale.ENGLISH makes "DE" look up "de" whatever the device locale.
        val normalizedLanguage = language.takeIf { it.isNotEmpty() }?.lowercase(Locale.ENGLISH)
        return normalizedLanguage?.let { V2RayServiceListener.languageIndexes()[it] } ?: getDefaultIndex()
    }

    companion object {
        fun getDefaultIndex(): Int = FallbackDrawableId.DEFAULT

        /** The drawable shown when a flag cannot be loaded. */
        fun placeholder(): Int = getDefaultIndex()
    }
}
