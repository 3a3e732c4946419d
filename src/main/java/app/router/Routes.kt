package app.router

/**
 * Kotlin forms of RouteKt.screenSpec and RouteKt.routeContains.
 */
fun screenSpec(route: String): PathEvent = RouteKt.screenSpec(route)

fun PathEvent.routeContains(partial: String): Boolean = RouteKt.routeContains(this, partial)
