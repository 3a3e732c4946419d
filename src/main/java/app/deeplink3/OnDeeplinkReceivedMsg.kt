/*
 * Handles an incoming deep link against DeepLinkViewState. It sets a one-shot navigation carrying
 * the resolved path and returns tracking commands for the notification connect and disconnect
 * clicks. If the state still holds an unconsumed navigation, it only logs at debug level and
 * returns the state as it was. On a fresh start with a link outside the filtered URL kinds, the
 * navigation becomes an ActionLogger effect for /app.
 */
package app.deeplink3

import analytics3.EventBuilder
import app.deeplink2.DeepLinkViewState
import app.deeplink2.UrlFilters
import app.command2.LogAnalyticsEventCmd as TrackEventCmd
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogSources
import logging.LogTags
import logging.Logger
import app.router.ActionLogger
import app.router.BannerContentWrapper
import app.router.PathEvent
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.events5.withArgument
import app.router.RequestHolder
import app.events5.effectOf
import app.events5.MessageFunction
import app.events5.create
import app.events5.Update

data class OnDeeplinkReceivedMsg(
    private val link: String,
    private val isFreshStart: Boolean,
    private val isVipUser: Boolean
) : MessageFunction<DeepLinkViewState> {

    /**
     * True only when the link passes all three UrlFilters checks: it is not a connection click,
     * not an allow-RDP URL and not an account-created URL.
     */
    private val isValidLink: Boolean
        get() {
            if (UrlFilters.isNotConnectionClickUrl(link) &&
                UrlFilters.isNotAllowRdpUrl(link) &&
                UrlFilters.isNotAccountCreatedUrl(link)
            ) return true
            return false
        }

    private val actions: List<TrackEventCmd>
        get() = buildList {
            // Events are added only for connection-click links whose path matches one of the two
            // notification actions. Any other link yields an empty list.
            if (!UrlFilters.isNotConnectionClickUrl(link)) {
                when {
                    UrlFilters.matchesPath(link, "/notification/click_start_connection") -> {
                        add(TrackEventCmd(EventBuilder.createEvent("notification_action_connect")))
                    }
                    UrlFilters.matchesPath(link, "/notification/click_stop_connection") -> {
                        add(TrackEventCmd(EventBuilder.createEvent("notification_action_disconnect")))
                    }
                }
            }
        }

    private fun resolvePath(): String {
        return when {
            // Non-VIP users opening a connection-click link are sent to /app. VIP users and all
            // other links keep the link itself.
            !isVipUser && UrlFilters.isConnectionClickUrl(link) -> "/app"
            else -> link
        }
    }

    override fun invoke(param: DeepLinkViewState): Update {
        // Any value other than ConsumedEvent means an earlier navigation is still pending, so this
        // message leaves the state untouched.
        if (param.navigate != ConsumedEvent) {
            val level = LogLevel2.DEBUG
            val tag = LogTags.Default
            val message: (LogContext) -> LogMessage = { LogMessage.Text("This msg has been called multiple times.") }
            Logger.get().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, tag(LogSources.of(this)), message(logger.context))
            }
            return create(param)
        }

        // Starts as ConsumedEvent. Only a fresh start with a valid link replaces it with an effect
        // for /app.
        var navigate: Consumer<RequestHolder> = ConsumedEvent
        if (isFreshStart && isValidLink) {
            navigate = effectOf(ActionLogger(PathEvent("/app")))
        }

        // The path from resolvePath is attached as the argument of navigate, and the tracking
        // commands are returned together with the new state.
        return create(
            param.copy(
                navigate = withArgument(
                    navigate,
                    BannerContentWrapper(PathEvent(resolvePath()))
                )
            ),
            actions
        )
    }
}
