/*
 * Holds one IP lookup and builds a display location from it.
 */
package app.cache.mapping

import meldazo.orNotAvailable

data class MeldaZoIpInfo(
    val city: String,
    val countryCode: String,
    val countryName: String,
    val ip: String,
) {
    /** Where the address is, as the report's details show it. */
    val location: String get() = if (city == countryName) countryName else "$city, $countryName"

    companion object {
        /**
         * Every field gets the same orNotAvailable value, so location on EMPTY shows it once;
         * empty() returns this instance.
         */
        val EMPTY = MeldaZoIpInfo(
            city = "".orNotAvailable(),
            countryCode = "".orNotAvailable(),
            countryName = "".orNotAvailable(),
            ip = "".orNotAvailable()
        )

        fun empty(): MeldaZoIpInfo = EMPTY
    }
}
