package location

/** A place on the map: a [LatLng], or [Unknown] when there is none. */
sealed interface Location {
    data object Unknown : Location
}

data class LatLng(val latitude: Double, val longitude: Double) : Location
