/*
 * Routes each UI event to the handler that builds its message flow, acting as a function from
 * event to Flow. Events are matched by equality against the command objects in order, and the
 * first match goes to its handler's createState.
 */
package app.command4

import kotlinx.coroutines.flow.Flow

class CommandRouter(
    private val bannerVisibilityHandler: ControlNativeBannerAdVisibilityCmd.BannerVisibilityHandler,
    private val fetchIpInfoHandler: FetchIpInfoCmd.FetchIpInfoHandler,
    private val preloadStateHandler: PreloadStateCmd.PreloadStateHandler,
    private val flagFlowFactory: FlagProvider.FlagFlowFactory
) : (UiEvent) -> Flow<*> {
    override fun invoke(cmd: UiEvent): Flow<*> {
        if (cmd == ControlNativeBannerAdVisibilityCmd) {
            return bannerVisibilityHandler.createState(cmd)
        }
        if (cmd == FetchIpInfoCmd) {
            return fetchIpInfoHandler.createState(cmd)
        }
        if (cmd == PreloadStateCmd) {
            return preloadStateHandler.createState(cmd)
        }
        if (cmd == FlagProvider) {
            return flagFlowFactory.createState(cmd)
        }

        // An event that matches none of the four commands fails here with an exception.
        throw NoWhenBranchMatchedException()
    }
}
