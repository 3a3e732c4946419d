/*
 * Turns two boolean streams into banner visibility messages: the session value and the network
 * status, each negated. The network status is deduplicated first. combine waits until both streams
 * have emitted once, then re-evaluates on each new value. The banner flag is true only when both
 * negated values are true.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.check.PaywallComponent as EffectDispatcher5
import kotlinx.coroutines.flow.combine
import app.messages4.BannerVisibilityMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

data object ControlNativeBannerAdVisibilityCmd :
    MessageHandler<BindingResult, Any> {

    /**
     * The cast throws ClassCastException unless the binding result is a PaywallComponent.
     */
    override fun handle(
        bindingResult: BindingResult
    ): Flow<Message> =
        bannerVisibilityFlow(
            bindingResult as EffectDispatcher5
        )

    fun bannerVisibilityFlow(
        e: EffectDispatcher5
    ): Flow<Message> {

        val notSubscriberFlow =
            e.sessionFlowSource()
                .map { !it }

        val withInternetFlow =
            e.networkStatus()
                .distinctUntilChanged()
                .mapLatest { !it }

        // Equal consecutive pairs are dropped, so a repeat sends no new message; e.g. session
        // false and network false give (true, true), hence BannerVisibilityMsg(true).
        return combine(
            notSubscriberFlow,
            withInternetFlow,
            ::Pair
        ).distinctUntilChanged()
            .mapLatest { (notSubscriber, withInternet) ->
                notSubscriber && withInternet
            }.map { shouldShowBanner ->
                BannerVisibilityMsg(
                    shouldShowBanner
                )
            }
    }
}
