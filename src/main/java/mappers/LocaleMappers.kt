/*
 * Converts locale and time-format values between the app's own types and platform ones: a locale
 * list becomes app Locales, each TimeFormat becomes the FormatStyle of the same name, and an app
 * Locale becomes a java.util.Locale.
 */
package mappers

import androidx.core.os.LocaleListCompat
import app.time6.TimeFormat
import java.time.format.FormatStyle
import locale.Locale

/** The entries of the list in order, as the app's [Locale]. */
fun LocaleListCompat.toLocales(): List<Locale> =
    (0 until size()).mapNotNull { get(it) }.map { Locale(it.language, it.country, it.script) }

fun TimeFormat.toData(): FormatStyle = when (this) {
    TimeFormat.FULL -> FormatStyle.FULL
    TimeFormat.LONG -> FormatStyle.LONG
    TimeFormat.MEDIUM -> FormatStyle.MEDIUM
    TimeFormat.SHORT -> FormatStyle.SHORT
}

/**
 * Locale.Builder throws IllformedLocaleException when the language, region or script is
 * ill-formed.
 */
fun Locale.toData(): java.util.Locale =
    java.util.Locale.Builder().setLanguage(language).setRegion(country).setScript(script).build()
