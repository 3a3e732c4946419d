/*
 * Watches a token, the CCPA feature configuration and the last validation result, and starts token
 * validation when all three allow it. validationFlow combines the three flows into triples and
 * drops repeated triples. For each new triple it runs validateTokenIfNecessary and then emits
 * Msgs.identity(), so downstream gets one message per change.
 */
package app.commands2

import app.checkout.ProductMapper
import app.consent.OnCancel
import app.consent.OnComplete
import app.consent.PairHandler
import app.events5.Action
import app.events5.Msgs
import app.events5.Msg
import app.events5.StateFactory
import app.featuretoggle.ResolvedFeatureConfig
import app.velvevio.combine3
import ccpa.CCPAConfig as CcpaConfig
import ccpa.CcpaToken
import ccpa.CcpaConfig as CcpaFeature
import ccpa.TokenValidationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

object ValidateTokenIfNecessaryCmd : AppCommand {

    class ValidateTokenHandler(
        private val session: ProductMapper,
        private val accountProvider: OnCancel,
        private val tokenProvider: OnComplete,
        private val tokenRepository: PairHandler
    ) : StateFactory<Action> {

        fun validationFlow(cmd: ValidateTokenIfNecessaryCmd): Flow<Any?> = flow {
            val tokenFlow = accountProvider().distinctUntilChanged()

            // Each config element is cast to ResolvedFeatureConfig, and any other type throws
            // ClassCastException and ends the flow.
            val configFlow = session.map(CcpaFeature).map { it as ResolvedFeatureConfig<*> }


            @Suppress("UNCHECKED_CAST")
            val resultFlow = (tokenProvider() as Flow<TokenValidationResult>).distinctUntilChanged()

            val combined = combine3(
                tokenFlow,
                configFlow,
                resultFlow,
                ::Triple
            )
                .distinctUntilChanged()
                .onEach(::validateTokenIfNecessary)
                .map { Msgs.identity() }

            emitAll(combined)
        }

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action): Flow<Msg> {
            return validationFlow(action as ValidateTokenIfNecessaryCmd) as Flow<Msg>
        }
        private fun canValidate(
            token: String,
            featureConfig: ResolvedFeatureConfig<*>,
            validationResult: TokenValidationResult
        ): Boolean {
            // Short-circuit order matters here: the cast of extra to CcpaConfig runs only for a
            // non-empty token with the feature enabled.
            if (token.isEmpty() || !featureConfig.isEnabled || (featureConfig.extra as CcpaConfig).salt.isEmpty()) {
                return false
            }

            val isValidationStatusUnknown = validationResult is TokenValidationResult.Unknown

            // For example, token "abc", feature enabled, a non-empty salt and result Unknown give
            // true, and any other result type gives false.
            return isValidationStatusUnknown
        }

        private suspend fun validateTokenIfNecessary(triple: Triple<CcpaToken, ResolvedFeatureConfig<*>, TokenValidationResult>) {
            val rawToken = triple.first.data
            val featureConfig = triple.second
            if (!canValidate(rawToken, featureConfig, triple.third)) {
                return
            }
            val config = featureConfig.extra as CcpaConfig

            tokenRepository.handle(rawToken, config.salt)
        }

    }

    override fun equals(other: Any?) = other is ValidateTokenIfNecessaryCmd

    /**
     * A fixed hash that agrees with equals, which treats every ValidateTokenIfNecessaryCmd as
     * equal.
     */
    override fun hashCode() = 941603464

    override fun toString() = "ValidateTokenIfNecessaryCmd"
}
