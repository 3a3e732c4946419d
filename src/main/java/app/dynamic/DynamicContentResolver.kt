package app.dynamic

import content.KeyRef
import kotlinx.coroutines.flow.first

internal class DynamicContentResolver(private val source: ContentStates) : DynamicContentRequester {
    /**
     * Suspends until the first content snapshot arrives; a missing key throws
     * IllegalArgumentException instead of returning null.
     */
    override suspend fun request(key: KeyRef): Any =
        source().first().let { content ->
            // Contents are stored under keys whose node ids are cleared
            content[key.copy(nodeId = emptySet())] ?: requireNotNull(null) {
                "Dynamic content $key is not available. Did you forget to initialize it?"
            }
        }
}
