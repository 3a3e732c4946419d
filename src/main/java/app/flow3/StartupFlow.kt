/*
 * Emits whether the streaks remote config enables the feature for the current country code,
 * recomputed whenever either the config or the country code changes.
 */
package app.flow3

import app.featureflags.streaks.StreaksFeatureConfig
import app.featureflags.streaks.StreaksRemoteConfig as StreaksRemoteConfigKey
import app.mapping2.LazyProvider
import app.remoteconfig2.EffectMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class StartupFlow(private val effectMapper: EffectMapper, private val countryCodeProvider: LazyProvider) : TokenFlowProvider {
    override fun invoke(): Flow<Boolean> {
        @Suppress("UNCHECKED_CAST")
        val streaks2 = effectMapper.map(StreaksRemoteConfigKey.INSTANCE) as Flow<StreaksFeatureConfig>
        // Each input is made distinct first, so repeated values start no new check. combine waits
        // for one value from each, and the last distinctUntilChanged hides new inputs that give
        // the same answer.
        return combine(streaks2.distinctUntilChanged(), countryCodeProvider.invoke().distinctUntilChanged()) { streaksRemoteConfig, countryCode ->
            streaksRemoteConfig.isCountryEnabled(countryCode)
        }.distinctUntilChanged()
    }
}
