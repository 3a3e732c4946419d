/*
 * Turns deeplink results for one link into dynamic-state update messages tagged with ref.
 * processResult finds the session's NavigationCmdContext and hands it to buildFlow. buildFlow
 * observes DeeplinkResult for the link and maps each path value to an UpdateDynamicStateMessage.
 * The returned flow is cold, so observation starts only when a collector subscribes.
 */
package app.dynamicstate

import app.deeplink.DeeplinkResult
import app.navigation.NavigationCmdContext
import app.session4.SessionState
import app.session4.SubscriptionSink
import app.state.UpdateDynamicStateMessage
import app.values.asString
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest

data class UpdateDynamicStateValueFromDeeplinkResultCmd(
    val ref: String,
    val link: String,
) : DeeplinkHandler, SubscriptionSink<SessionState> {

    override fun processResult(sessionState: SessionState): Flow<UpdateDynamicStateMessage> =
        buildFlow(
            // the session must carry a navigation context
            navigationCmdContext = sessionState.items.firstOrNull {
                // This takes the first session item that is a NavigationCmdContext. If there is
                // none, firstOrNull gives null and the non-null cast throws.
                NavigationCmdContext::class.isInstance(it)
            } as NavigationCmdContext
        )

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun buildFlow(navigationCmdContext: NavigationCmdContext): Flow<UpdateDynamicStateMessage> =
        flow {
            // mapLatest cancels a mapping still in progress when a newer result arrives, so a
            // burst of results may produce a message only for the last one.
            val flow = navigationCmdContext.observe(DeeplinkResult::class, link)
                .mapLatest { pathData ->
                    UpdateDynamicStateMessage(
                        ref,
                        pathData.asString(),
                    )
                }
            emitAll(flow)
        }
}
