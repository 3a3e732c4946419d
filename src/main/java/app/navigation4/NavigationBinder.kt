package app.navigation4

/** A screen's command context whose router the screen attaches and detaches (see [NavigationDelegate]). */
typealias ExternallyManagedNavigationCmdContext = NavigationDelegate

fun ExternallyManagedNavigationCmdContext(): ExternallyManagedNavigationCmdContext = NavigationDelegate.create()

/** A nested navigation host of a screen, by the name of its container. */
data class NavigationTarget(val name: String)

/**
 * The navigation contexts of a screen's nested hosts, one per [NavigationTarget]: the screen binds
 * each to the router of its container, and commands navigate in them.
 */
interface NavigationBinder {
    fun findChild(target: NavigationTarget): Result<NavigationDelegate>

    companion object {
        fun create(targets: Set<NavigationTarget>, delegateFactory: () -> NavigationDelegate): NavigationBinder {
            val children = targets.associateWith { delegateFactory() }
            return object : NavigationBinder {
                override fun findChild(target: NavigationTarget): Result<NavigationDelegate> =
                    children[target]?.let { Result.success(it) }
                        ?: Result.failure(IllegalArgumentException("No navigation host $target"))
            }
        }
    }
}
