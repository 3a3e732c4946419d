package help.entities

import java.util.EnumMap

/**
 * Star-projected map: entries can be read, but nothing added through this type.
 */
data class AppReport(
    var fieldsMap: EnumMap<*, *>,
    val customFields: List<CustomField>
)
