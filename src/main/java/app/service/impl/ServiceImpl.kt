package app.service.impl

import app.geo.CountryCoordinates
import app.mapping2.StringSource
import java.util.Locale
import location.Location

/** Country code to the country's centre from [CountryCoordinates]; [Location.Unknown] for others. */
class ServiceImpl : StringSource {
    override fun get(key: String): Location =
        CountryCoordinates.getCountryCoordinates()[key.uppercase(Locale.ENGLISH)] ?: Location.Unknown
}
