package localization

import android.content.Context
import java.util.Locale

/** The locale that the app's texts are shown in: the context's configured one. */
class LocaleProvider private constructor() {
    fun resolve(context: Context): Locale = context.resources.configuration.locales[0]

    companion object {
        val instance = LocaleProvider()
    }
}
