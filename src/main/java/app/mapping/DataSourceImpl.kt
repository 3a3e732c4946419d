/*
 * Emits the device's location as a flow: each IP info is paired with the latest country code, the
 * IP coordinate is used when it has one, else the country's stored location, and repeated
 * locations are dropped.
 */
package app.mapping

import app.mapping2.LazyProvider
import app.mapping2.StringSource
import app.mapping2.ThunkB
import domain.CarrierInfoSupplier
import ip.entities.HasIpCoordinate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import location.LatLng
import location.Location

/**
 * The device's location: the coordinate of its IP info, else the centre of its country.
 */
class DataSourceImpl(
    private val countryLocations: StringSource,
    private val countryCode: LazyProvider,
    private val ipInfo: CarrierInfoSupplier,
) : ThunkB {
    /**
     * Nothing is emitted until both flows have emitted once; a new value from either one reruns
     * the lookup, so an IP info without a coordinate and a new country code yield that country's
     * location.
     */
    override fun invoke(): Flow<Location> =
        combine(ipInfo(), countryCode()) { info, country ->
            (info.coordinate as? HasIpCoordinate)?.let { LatLng(it.lat, it.lon) } ?: countryLocations.get(country)
        }.distinctUntilChanged()
}
