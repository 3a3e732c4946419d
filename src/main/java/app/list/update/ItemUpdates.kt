package app.list.update

import app.browser.WindowState.HomeWindow
import app.browser.TopBarState
import app.browser.WindowState.WebPageWindow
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
    update: (TopBarState) -> TopBarState,
): List<WindowState> =
    replaceFirstMatch(
        this,
        predicate = { state -> state.id == id },
        transform = { state -> withPayload(state, update(state.topBarState)) },
    )

/** [ListReplaceKt.replaceFirstMatch] under the name and parameter names that the Kotlin reducers call. */
fun <T> replaceFirstMatch(list: List<T>, predicate: (T) -> Boolean, transform: (T) -> T): List<T> =
    ListReplaceKt.replaceFirstMatch(list, predicate, transform)
