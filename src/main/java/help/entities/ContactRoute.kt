package help.entities

import app.router.BannerContent

/**
 * The contact screen: the subjects a ticket can be about. [helpType] is the help type the help
 * screen was opened with ("support" when it was opened straight to the contact screen).
 */
data class ContactRoute(val helpType: String = "") : BannerContent
