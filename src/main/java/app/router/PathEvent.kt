package app.router

import uri.Uri

/**
 * A deep-link destination given by its [uri].
 */
data class PathEvent(val uri: Uri) : BannerContent {
    constructor(link: String) : this(Uri.parse(link))
}
