package navigation.host

import app.router.Router

/**
 * An object that owns a [Router]: an activity, a fragment, a service or the application.
 */
interface CongratulationView {
    val router: Router
}
