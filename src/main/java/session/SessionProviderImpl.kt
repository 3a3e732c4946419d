package session

import app.remoteconfig2.EffectMapper
import app.session2.SessionProvider
import entities.RateUsTags
import kotlinx.coroutines.flow.Flow

/** The rate-us feature's remote setting (ManageRateUsConfig) as it changes; its default until one arrives. */
class SessionProviderImpl(private val remoteConfig: EffectMapper) : SessionProvider {
    override fun invoke(): Flow<Any> = remoteConfig.map(RateUsTags.ratingTag)
}
