package app.mapping2

import app.deferred.Deferred
import domain.CarrierInfoSupplier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import pricing2.KeySource

/**
 * The user's country code: the SIM's, else the network's, else the one of the IP info, else the
 * one of the app locale; empty when none is known.
 */
internal class LazyProviderImpl(
    private val localeSource: KeySource,
    private val ipInfoSource: CarrierInfoSupplier,
    private val carrierSource: Deferred,
) : LazyProvider {
    override fun invoke(): Flow<String> =
        combine(carrierSource(), ipInfoSource(), localeSource()) { carrier, ipInfo, locale ->
            listOf(
                carrier.carrierDetails.sccOperator,
                carrier.carrierDetails.sccNetwork,
                ipInfo.countryCode,
                locale.country,
            ).firstOrNull { it.isNotEmpty() }.orEmpty()
        }.distinctUntilChanged()
}
