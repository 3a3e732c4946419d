/*
 * Reducer that refreshes the window with id itemId through replaceFirstMatch. Home windows get
 * homeScreenshot, and web page windows get webPageScreenshot plus extras as webViewState. Unlike
 * ItemPairUpdateReducer, it leaves openWindowsListEvent as it was.
 */
package app.reducers

import app.browser.FrameBuffer
import app.browser.WindowState
import app.browser.WindowsState
import app.list.update.replaceFirstMatch

class ItemUpdateReducer(
    private val itemId: Long,
    private val extras: Map<String,String>,
    private val webPageScreenshot: FrameBuffer,
    private val homeScreenshot: FrameBuffer?
) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState {
        return appState.copy(
            windows = replaceFirstMatch(appState.windows,
                predicate = { it.id == itemId },
                transform = { window ->
                    when (window) {
                        is WindowState.HomeWindow -> window.copy(screenshot = homeScreenshot)
                        is WindowState.WebPageWindow -> window.copy(screenshot = webPageScreenshot, webViewState = extras)
                    }
                }
            )
        )

    }

}
