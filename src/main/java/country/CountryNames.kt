package country

import java.util.Locale

/** The country's name for an ISO 3166 code in [locale]; the code itself when the locale has no name for it. */
fun countryNameFormatter(countryCode: String, locale: Locale): String =
    Locale("", countryCode).getDisplayCountry(locale).ifEmpty { countryCode }
