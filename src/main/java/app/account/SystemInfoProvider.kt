/*
 * Builds a report of OS version, hardware and platform from the first value the device-identity
 * supplier emits, filling three diagnostic fields and two custom fields.
 */
package app.account

import java.util.EnumMap
import kotlinx.coroutines.flow.first
import app.locale.orDash
import app.state6.StateSupplier
import help.entities.AppReport
import help.entities.CustomField
import javax.inject.Inject
import support.diagnostics.DiagnosticField

class SystemInfoProvider @Inject constructor(
    private val deviceIdentitySupplier: StateSupplier,
) : ContextBuilder {

    override suspend operator fun invoke(): AppReport {
        val platformInfo = deviceIdentitySupplier().first()
        val version = platformInfo.version

        // Release and SDK code are joined with no separator, so release 14 with SDK 34 gives 1434;
        // the same string feeds both the field and the first custom field.
        val androidVersion = "${version.release}${version.sdkCode}".orDash()
        val hardware = "${platformInfo.manufacturer}${platformInfo.model}".orDash()
        // The platform field is always Android, while the second custom field uses lowercase
        // android.
        val platform: String = "Android"

        val fields = EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
            put(DiagnosticField.SYSTEM_VERSION, androidVersion)
            put(DiagnosticField.DEVICE_HARDWARE, hardware)
            put(DiagnosticField.PLATFORM, platform)
        }

        return AppReport(
            fieldsMap = fields,
            customFields = listOf(
                CustomField("", androidVersion),
                CustomField("", "android"),
            ),
        )
    }
}
