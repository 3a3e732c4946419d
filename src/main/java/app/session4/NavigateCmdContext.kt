package app.session4

import app.navigation4.NavigationCmdContext
import app.navigation4.NavigationFinder
import app.events5.BindingResult

/**
 * Each instance gets its own new NavigationCmdContext delegate and finder.
 */
class NavigateCmdContext : BindingResult, NavigationCmdContext by NavigationCmdContext(), NavigationFinder<NavigationCmdContext> by NavigationFinder.create({
    NavigationCmdContext()
})
