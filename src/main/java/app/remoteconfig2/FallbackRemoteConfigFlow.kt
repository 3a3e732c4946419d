/*
 * Turns a key into a flow of match results between its config value and the fallback's tag,
 * dropping repeated results.
 */
package app.remoteconfig2

import app.tags.Identifiable
import app.tags.TagMatcher
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.mapping2.LazyProvider

class FallbackRemoteConfigFlow(
    private val configSource: EffectMapper,
    private val fallbackProvider: LazyProvider,
) : StateMapper {
    /**
     * Emits only once both flows have emitted; a value that is not a TagMatcher throws
     * ClassCastException.
     */
    override fun map(key: Identifiable) =
        combine(configSource.map(key), fallbackProvider()) { rawValue, runtimeTagValue ->
            (rawValue as TagMatcher).matchesTag(runtimeTagValue)
        }.distinctUntilChanged()
}
