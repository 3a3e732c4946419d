/*
 * Cold Boolean flow that, on each collection, collects the upstream locales through
 * FilteredCollector and emits one Boolean per locale.
 */
package app.filter2

import content.DynamicContentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import locale.LocaleInfo

class FilteredFlow(
    private val upstream: Flow<LocaleInfo>,
    private val content: DynamicContentItem
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) {
        upstream.collect(
            collector = FilteredCollector(collector, content)
        )
    }
}
