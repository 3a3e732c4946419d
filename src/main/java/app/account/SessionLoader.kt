package app.account

import kotlinx.coroutines.flow.first as F
import app.remoteconfig2.EffectMapper
import help.entities.HelpAndSupportFetchingConfig
import javax.inject.Inject

class SessionLoader @Inject constructor(
    private val sessionRepository: EffectMapper,
) : SessionSource {

    override suspend fun invoke(): Long? {
        return sessionRepository.map(HelpAndSupportFetchingConfig).F().zendeskApiTimeoutConfig
    }
}
