package app.account

import help.entities.AppReport
import help.entities.CustomField
import app.locale.SupportUtils
import support.diagnostics.DiagnosticField
import netstate.AdConfig2
import kotlinx.coroutines.flow.first
import java.util.EnumMap

/**
 * Loads the device state information including network connectivity status.
 *
 * This class reads the current network state and converts the information into
 * a [AppReport].
 *
 * It includes the following device state information:
 * - Airplane mode status
 * - Mobile data connectivity
 * - WiFi connectivity
 *
 * The loader uses [AdConfig2] to get the network state
 * and translates the information into human-readable format using [SupportUtils].
 */
class DeviceStateLoader(private val source: AdConfig2) :
    StatusBuilder {

    /**
     * Retrieves the current device state information.
     *
     * @return [AppReport] containing the device state information:
     *  - Whether airplane mode is enabled
     *  - Whether mobile data is connected
     *  - Whether WiFi is connected
     *
     * The device state is retrieved as a one-time snapshot from the current network status.
     */
    override suspend operator fun invoke(): AppReport {
        // Only the first emission is read, so this is a single snapshot. It suspends until the
        // source emits once.
        val currentState = source
            .invoke()
            .first()

        // The mobile data and Wi-Fi fields take the connected flags. Every value goes through
        // toOnOffText rather than the raw Boolean.
        val data = EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
            this[DiagnosticField.AIRPLANE_MODE] =
                SupportUtils.toOnOffText(currentState.isAirplaneModeOn)
            this[DiagnosticField.MOBILE_DATA_ENABLED] =
                SupportUtils.toOnOffText(currentState.isMobileDataConnected)
            this[DiagnosticField.WIFI_ENABLED] =
                SupportUtils.toOnOffText(currentState.isWifiConnected)
        }
        // This loader sends no custom fields.
        val customFields = listOf<CustomField>()

        return AppReport(
            fieldsMap = data,
            customFields = customFields
        )
    }
}
