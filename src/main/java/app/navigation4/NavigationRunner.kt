package app.navigation4

import app.router.RequestHolder

/** Runs a command's direction on a screen's (or nav host's) navigation context, once that allows navigation. */
object NavigationRunner {
    suspend fun navigate(context: NavigationDelegate, direction: RequestHolder) = context.sendCommands(listOf(direction))
}
