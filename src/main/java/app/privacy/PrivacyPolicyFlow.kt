/*
 * Exposes whether the privacy policy was agreed to, as a Flow of Booleans. Each PrivacyPolicy
 * fetched from dataSource is reduced to its isPolicyAgreed flag by AgreedPolicyFlow, and every
 * value is logged on its way out. The work only starts when the returned flow is collected.
 */
package app.privacy

import app.flow4.Fetcher as DataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import logging.Logger
import consent.PrivacyPolicy
import consent.PrivacyPolicyMessages

internal class PrivacyPolicyFlow(
    private val dataSource: DataSource
) : ActionCallback {
    override fun invoke(): Flow<Boolean> {
        val prefsFlow = dataSource.fetch<PrivacyPolicy>(PrivacyPolicyMessages)
        val boolFlow = AgreedPolicyFlow(prefsFlow)

        // onEach logs each value and forwards it unchanged.
        return boolFlow.onEach {
            Logger.d(this) { "is agreed Privacy Policy: $it" }
        }
    }

    /**
     * Emits isPolicyAgreed for each PrivacyPolicy, one for one and unbuffered, in the source's
     * order.
     */
    private class AgreedPolicyFlow(
        private val flow: Flow<PrivacyPolicy>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Every collect call collects the source afresh and wraps the caller's collector, so
            // emits run in the caller's coroutine.
            flow.collect(PolicyCollector(collector))
        }

        private class PolicyCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<PrivacyPolicy> {
            override suspend fun emit(value: PrivacyPolicy) {
                collector.emit(value.isPolicyAgreed)
            }
        }
    }
}
