package app.query

/**
 * The analytics event name that the home screen sends with the Wi-Fi protection's state. The form is
 * not in the sources; this one (the name, then "_true" or "_false") is ours.
 */
object QueryFormatter {
    fun format(name: String, enabled: Boolean): String = "${name}_$enabled"
}
