package route

import app.router.Router

/**
 * The app's deep-link scheme ([source]) together with the router that opens its links.
 */
class DeeplinkRoute(val source: String, val router: Router)
