package app.events2

import app.navigation.AttemptReader
import app.navigation.MonitorConnectToServerEventsCmd
import app.navigation.NavigationAction
import app.navigation5.FinishAction
import app.router.BannerContent
import app.router.NavigationDispatcher
import app.router.PushHandler
import navigation.host.FragmentNavHost

object ContinuationFlowFactory {
    /**
     * The default o is built from the same n and x passed to EventHandler, so both share one
     * reader and one push handler.
     */
    fun create(
        n: AttemptReader,
        x: PushHandler = FinishAction(),
        o: MonitorConnectToServerEventsCmd = BuilderCollector(n, x),
    ): NavigationDispatcher {
        return EventHandler(n, x, o)
    }

    /**
     * A dispatcher for a screen without a view: NavigateTo and NavigateReplacing both run [action]
     * on the host; nothing is finished afterwards, since the host is the screen waiting for the
     * action's result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createHandler(action: NavigationAction<T>): NavigationDispatcher {
        val reader = AttemptReader { screen, host -> action.handle(screen as T, host) }
        return create(reader, o = MonitorConnectToServerEventsCmd(reader::read))
    }

    private class BuilderCollector(
        private val n: AttemptReader,
        private val x: PushHandler,
    ) : MonitorConnectToServerEventsCmd {
        /**
         * n.read runs before x.h, so if read throws, x.h is skipped.
         */
        override suspend fun collect(value: BannerContent, u: FragmentNavHost) {
            n.read(value, u)
            x.handle(value, u)
        }
    }
}
