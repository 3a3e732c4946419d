package app.account

import java.util.EnumMap
import help.entities.AppReport
import javax.inject.Inject
import support.diagnostics.DiagnosticField

class DeviceInfoCollector @Inject constructor(
    private val initialStep: AppVersionBuilder,
    /** System details: OS version, manufacturer, model. */
    private val systemInfoSource: ContextBuilder,
    private val mapTransform: StatusBuilder,
    /** Locale, country, and carrier information. */
    private val localeInfoSource: SessionBuilder,
    private val appInfoSource: ClientBuilder,
    private val networkInfoSource: ResultBuilder,
    private val memoryInfoSource: EmailBuilder,
    private val headerSink: DeviceBuilder,
    private val screenInfoSource: SystemBuilder,
    private val batteryInfoSource: CreatedAtBuilder,
    private val extraInfoSource: DebugLogsBuilder,
) : BasePayloadBuilder {

    /**
     * Aggregates diagnostics from all injected sub-providers into one report.
     */
    override suspend operator fun invoke(): AppReport {
        // 1. Gather the reports that contribute both fields and custom fields
        val baseReport = initialStep()
        val systemInfoReport = systemInfoSource()
        val localeReport = localeInfoSource()
        val appInfoReport = appInfoSource()
        val networkInfoReport = networkInfoSource()

        // 2. Merge structured fields; later sources overwrite earlier ones
        val allFields = EnumMap<DiagnosticField, String>(DiagnosticField::class.java)
        allFields.putAll(baseReport.fieldsMap)
        allFields.putAll(localeReport.fieldsMap)
        allFields.putAll(systemInfoReport.fieldsMap)
        allFields.putAll(appInfoReport.fieldsMap)
        allFields.putAll(networkInfoReport.fieldsMap)
        allFields.putAll(mapTransform().fieldsMap)
        allFields.putAll(memoryInfoSource().fieldsMap)
        allFields.putAll(screenInfoSource().fieldsMap)
        allFields.putAll(batteryInfoSource().fieldsMap)
        allFields.putAll(extraInfoSource().fieldsMap)

        // 3. Custom fields come from the first five reports plus the header report
        val customFields = baseReport.customFields.asSequence()
            .plus(localeReport.customFields)
            .plus(systemInfoReport.customFields)
            .plus(appInfoReport.customFields)
            .plus(networkInfoReport.customFields)
        val headerReport = headerSink()
        val customFieldsList = customFields.plus(headerReport.customFields).toList()

        // 4. Construct and return the final system report
        return AppReport(allFields, customFieldsList)
    }
}
