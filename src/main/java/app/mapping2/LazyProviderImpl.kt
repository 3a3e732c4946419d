package app.mapping2

import app.deferred.Deferred
import domain.CarrierInfoSupplier
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import pricing2.KeySource

/**
 * The user's country code: the SIM's, else the network's, else the one of the IP info, else the
 * one of the app locale; empty when none is known. The IP info is loaded only when the carrier
 * gives no country.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class LazyProviderImpl(
    private val localeSource: KeySource,
    private val ipInfoSource: CarrierInfoSupplier,
    private val carrierSource: Deferred,
) : LazyProvider {
    override fun invoke(): Flow<String> =
        carrierSource().flatMapLatest { carrier ->
            val carrierCountry = carrier.carrierDetails.sccOperator.ifEmpty { carrier.carrierDetails.sccNetwork }
            if (carrierCountry.isNotEmpty()) {
                flowOf(carrierCountry)
            } else {
                combine(ipInfoSource(), localeSource()) { ipInfo, locale -> ipInfo.countryCode.ifEmpty { locale.country } }
            }
        }.distinctUntilChanged()
}
