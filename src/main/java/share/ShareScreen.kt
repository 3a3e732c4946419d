package share

import routes.ShareArgs

/** Sharing the app, as the side menu opens it: the rate-us dialog's share form. */
data object ShareScreen : ShareArgs(true)
