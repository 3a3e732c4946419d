/*
 * Action provider that wraps, as a success, a Boolean flow telling whether each locale from the
 * key source matches the content item.
 */
package app.filter2

import app.base5.DynamicContentBase
import content.DynamicContentItem
import kotlinx.coroutines.flow.Flow
import pricing2.KeySource
import result.asSuccess
import app.transform.Transformer

class ProductFilter(
    private val provider: KeySource
) : ActionProvider {
    override fun invoke(
        acceptor: Transformer,
        content: DynamicContentBase,
    ) = when (content) {
        is DynamicContentItem -> createFlow(content).asSuccess()
    }

    /**
     * provider() runs when the filter is invoked, not each time the flow is collected.
     */
    private fun createFlow(content: DynamicContentItem): Flow<Boolean> =
        FilteredFlow(
            upstream = provider(),
            content = content
        )
}
