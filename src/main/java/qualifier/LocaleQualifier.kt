package qualifier

import app.transform.BaseTransformer
import locale.Locale2

/**
 * The condition of a localized text's entry: it holds while the app's locale is [locale].
 */
data class LocaleQualifier(
    val locale: Locale2,
) : BaseTransformer()
