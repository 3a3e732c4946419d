/*
 * Reducer that puts new screenshots on the window whose id equals itemId and resets
 * openWindowsListEvent to an empty event. Home windows take homeScreenshot, which may be null, and
 * web page windows take webPageScreenshot.
 */
package app.reducers

import app.browser.FrameBuffer
import app.browser.WindowState
import app.browser.WindowsState
import app.events5.EventFactory
import app.list.update.replaceFirstMatch

class ItemPairUpdateReducer(
    private val itemId: Long,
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
                        is WindowState.WebPageWindow -> window.copy(screenshot = webPageScreenshot)
                    }
                }
            ), openWindowsListEvent = EventFactory.empty()
        )

    }

}
