/*
 * Builds a three-line device section from the first value the supplier's flow emits, suspending
 * until that value arrives.
 */
package app.config

import app.state6.StateSupplier
import kotlinx.coroutines.flow.first

internal class DeviceInfoReporter(private val deviceInfoProvider: StateSupplier) : ConfigProvider {
    override suspend fun invoke(): String {
        val deviceInfo = deviceInfoProvider().first()
        return """
                |Device Manufacturer : ${deviceInfo.manufacturer}
                |Device Brand/Model : ${deviceInfo.model}
                |System Version: ${deviceInfo.version}
            """.trimMargin()
    }
}
