package privacynav

import app.router.Marker

/**
 * The dialog asking to agree to the updated privacy policy; its result is true once agreed.
 */
data object PrivacyPolicyNavigation : Marker
