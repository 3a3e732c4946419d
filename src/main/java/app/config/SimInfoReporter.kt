/*
 * Waits for the first value of each of three suppliers, one after another, and formats carrier and
 * locale fields as a five-line section.
 */
package app.config

import domain.CarrierInfoSupplier
import app.deferred.Deferred
import kotlinx.coroutines.flow.first
import pricing2.KeySource

internal class SimInfoReporter(
    private val iccProvider: KeySource,
    private val sccProvider: CarrierInfoSupplier,
    private val lccProvider: Deferred
) : SettingsProvider {
    override suspend fun invoke(): String {
        val locale = iccProvider().first()
        val icc = lccProvider().first()
        val cc2 = icc.carrierDetails
        val lccProv2 = sccProvider().first()
        // The ICC line takes its country code from the carrier supplier, while LCC and LANG come
        // from the locale.
        return """
                |ICC: ${lccProv2.countryCode}
                |SCCO: ${cc2.sccOperator}
                |SCCN: ${cc2.sccNetwork}
                |LCC: ${locale.country}
                |LANG: ${locale.language}
            """.trimMargin()
    }
}
