/*
 * Supplies the manage-rate-us configuration as a flow read from the source under one key, dropping
 * consecutive equal values so collectors only see changes.
 */
package app.session2

import app.rateus.entities.ManageRateUsConfig
import app.rateus.entities.RateUsKeys
import app.remoteconfig2.EffectMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class SessionFlowProvider(
    private val source: EffectMapper
) : SessionProvider {
    override
    operator fun invoke(): Flow<ManageRateUsConfig> =
        source.map(RateUsKeys.manageRateUsConfig)
            .distinctUntilChanged()
            .map { it }
}
