package geo

import location.LatLng
import location.Location
import logging.logError
import app.connect3.Server
import kotlin.math.cos
import kotlin.math.sqrt

private fun isUnitedStates(server: Server): Boolean =
    server.country == "US" && server.countryName.startsWith("US-")

fun stripDigits(input: String): String =
    input.replace(Regex("[0-9]"), "")

// Region label for the server: US names are reduced to the segment after the last "-" (falling
// back to the country if that fails), other servers use their country name; all digits are removed.
fun normalizeRegion(server: Server): String {
    val base = if (isUnitedStates(server)) {
        // For "US-CA1" this yields "CA1", which becomes "CA" after digits are stripped.
        runCatching { server.countryName.split("-").last() }
            .onFailure { e -> server.logError(e) { null } }
            .getOrDefault(server.country)
    } else {
        server.countryName
    }
    return stripDigits(base)
}

// Approximate distance in kilometres using the equirectangular approximation.
private fun haversineKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
    val phi1 = Math.toRadians(lat1)
    val phi2 = Math.toRadians(lat2)
    val lambda1 = Math.toRadians(lng1)
    val lambda2 = Math.toRadians(lng2)
    // Longitude difference is scaled by the cosine of the mean latitude, so east-west spans shrink
    // toward the poles.
    val x = (lambda2 - lambda1) * cos((phi1 + phi2) / 2)
    val y = phi2 - phi1
    val earthRadiusKm = 6371
    // The result is truncated toward zero, so distances under 1 km become 0.
    return (sqrt(x * x + y * y) * earthRadiusKm).toInt()
}

// Distance in kilometres between two locations, or [Int.MAX_VALUE] unless both are [LatLng].
fun Location.distanceKm(to: Location): Int =
    if (this is LatLng && to is LatLng) haversineKm(to.latitude, to.longitude, latitude, longitude) else Int.MAX_VALUE
