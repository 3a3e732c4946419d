package app.session4

import app.navigation4.ExternallyManagedNavigationCmdContext as NavigationCmdContext
import app.navigation4.NavigationBinder as NavigationFinder
import app.events5.BindingResult

/**
 * Each instance gets its own new NavigationCmdContext delegate and finder. The finder's targets would be
 * the content's nav hosts (the NavHost element, not in the build): it has none.
 */
class NavigateCmdContext : BindingResult, NavigationCmdContext by NavigationCmdContext(), NavigationFinder by NavigationFinder.create(emptySet(), {
    NavigationCmdContext()
})
