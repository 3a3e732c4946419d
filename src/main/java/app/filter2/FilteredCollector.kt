/*
 * Collector that maps each incoming locale to a Boolean telling whether it matches the content
 * item's configured locale.
 */
package app.filter2

import content.DynamicContentItem
import kotlinx.coroutines.flow.FlowCollector
import locale.LocaleInfo

class FilteredCollector(
    private val downstream: FlowCollector<Boolean>,
    private val content: DynamicContentItem,
) : FlowCollector<LocaleInfo> {

    override suspend fun emit(value: LocaleInfo) {
        downstream.emit(
            content.config.run {
                // Language must match exactly, and an empty country or script acts as a wildcard:
                // config en with no country matches en-US, config en-GB does not.
                language == value.language
                    && (country.isEmpty() || country == value.country)
                    && (script.isEmpty() || script == value.script)
            }
        )
    }
}
