package app.mapping2

import location.Location

/** Looks up the location of a two-letter country code. */
fun interface StringSource {
    fun get(key: String): Location
}
