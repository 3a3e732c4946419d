package consent

import empty.Empty

/**
 * The route to the Google Mobile Ads consent screen, which the home screen opens for a VIP user: the consent form's
 * route ([Empty], ads/consent/ConsentFlowController).
 */
val ConsentScreen: Empty get() = Empty.INSTANCE
