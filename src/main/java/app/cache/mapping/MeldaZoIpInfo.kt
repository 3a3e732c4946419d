package app.cache.mapping

import meldazo.orNotAvailable

data class MeldaZoIpInfo(
    val city: String,
    val countryCode: String,
    val countryName: String,
    val ip: String,
) {
    companion object {
        /**
         * Default for the view state. Each field passes an empty string through orNotAvailable.
         */
        val EMPTY = MeldaZoIpInfo(
            city = "".orNotAvailable(),
            countryCode = "".orNotAvailable(),
            countryName = "".orNotAvailable(),
            ip = "".orNotAvailable()
        )
    }
}
