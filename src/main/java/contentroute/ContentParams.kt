package contentroute

import app.router.BannerContent
import uri.Uri

/**
 * The dynamic content activity's marker: the content it opens. Navigating to it starts
 * DynamicContentActivity, and it is the root of that activity's router.
 */
data class ContentParams(val contentId: Uri) : BannerContent
