package app.privacy

import app.router.Marker

/**
 * The quit confirmation shown when the user disagrees to the privacy policy; its result is true
 * when the user chose to quit.
 */
data object PrivacyPolicyConfig : Marker
