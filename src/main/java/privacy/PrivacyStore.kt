package privacy

import app.events5.BindingResult
import app.navigation4.NavigationDelegate

/**
 * Command context of the quit confirmation: its navigation commands go to the dialog's router.
 */
class PrivacyStore : BindingResult, NavigationDelegate by NavigationDelegate.create()
