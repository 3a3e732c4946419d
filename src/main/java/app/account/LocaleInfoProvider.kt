/*
 * Builds a report of country, device language and mobile carrier by taking the first value from
 * each of three injected sources, then fills three diagnostic fields and two custom fields from
 * them.
 */
package app.account

import java.util.EnumMap
import kotlinx.coroutines.flow.first
import app.deferred.Deferred
import app.locale.orDash
import domain.CarrierInfoSupplier
import help.entities.AppReport
import help.entities.CustomField
import javax.inject.Inject
import pricing2.KeySource
import support.diagnostics.DiagnosticField

class LocaleInfoProvider @Inject constructor(
    private val languageSource: KeySource,
    private val carrierSource: CarrierInfoSupplier,
    private val countrySource: Deferred,
) : SessionBuilder {

    override suspend operator fun invoke(): AppReport {
        // Each source is invoked and only its first emission is read, so this suspends until all
        // three have emitted.
        val locale = languageSource().first()
        val mobileCarrier = countrySource().first()
        val networkCountry = carrierSource().first()

        val country = networkCountry.countryCode.orDash()
        val language = locale.language.orDash()
        val carrier = mobileCarrier.carrierName.orDash()

        val fields = EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
            put(DiagnosticField.COUNTRY, country)
            put(DiagnosticField.DEVICE_LANGUAGE, language)
            put(DiagnosticField.MOBILE_CARRIER, carrier)
        }

        // The second custom field gets a lang_ prefix only for a non-empty language (en becomes
        // lang_en); an empty language yields null, which goes through orDash.
        return AppReport(
            fieldsMap = fields,
            customFields = listOf(
                CustomField("", country),
                CustomField("", locale.language.takeIf { it.isNotEmpty() }?.let { "lang_$it" }.orDash()),
            ),
        )
    }
}
