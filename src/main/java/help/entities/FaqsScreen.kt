/*
 * Banner content for a help topic; group position defaults to -1.
 */
package help.entities

import app.router.BannerContent

data class FaqsScreen(
    val helpTopic: HelpTopic,
    val groupPositionToExpand: Int = -1
) : BannerContent
