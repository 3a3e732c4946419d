/*
 * Extension helpers that derive a new SplashViewState through copy, each replacing one nested part
 * by applying a caller-supplied transform to its current value, so updates chain as pure
 * functions.
 */
package app.launch2

import app.events5.OneTimeEvent
import app.router.RequestHolder

/**
 * Goes through updateEvents, so only the navigate slot is replaced and every other Events field is
 * kept.
 */
fun SplashViewState.withEvent(request: RequestHolder): SplashViewState = updateEvents { it.copy(navigate = OneTimeEvent(request)) }

fun SplashViewState.updateAppData(update: (AppData) -> AppData): SplashViewState = copy(appData = update(appData))

fun SplashViewState.updateEvents(update: (Events) -> Events): SplashViewState = copy(events = update(events))

fun SplashViewState.updateLoadState(update: (LoadState) -> LoadState): SplashViewState = copy(loadState = update(loadState))
