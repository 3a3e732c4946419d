package help.entities

import support.diagnostics.DiagnosticField

import java.util.EnumMap

/**
 * The report fields by diagnostic field, and the help desk custom fields.
 */
data class AppReport(
    var fieldsMap: EnumMap<DiagnosticField, String>,
    val customFields: List<CustomField>
)
