package app.list.update

import app.browser.HomeWindow
import app.browser.TopBarState
import app.browser.WebPageWindow
import app.browser.WindowState

// Копия состояния окна с заменённым состоянием верхней панели.
fun withPayload(
    state: WindowState,
    payload: TopBarState,
): WindowState =
    when (state) {
        is WebPageWindow -> state.copy(topBarState = payload)
        is HomeWindow -> state.copy(topBarState = payload)
    }

/**
 * The transform sees only the top-bar state; withPayload copies the result back into the same
 * window subtype, keeping its other fields.
 */
fun List<WindowState>.updateById(
    id: Long,
    transform: (TopBarState) -> TopBarState,
): List<WindowState> =
    updateFirst(
        predicate = { state -> state.id == id },
        transform = { state -> withPayload(state, transform(state.topBarState)) },
    )
