package errors

import app.router.BannerContent

/** A page of the account service (sign in, sign up, the download page), opened at [url]. */
data class ErrorEvent(val url: String) : BannerContent
