package app.privacy

import app.router.BannerContent

/**
 * The first-run privacy policy screen.
 */
data object PrivacyPolicyScreen : BannerContent
