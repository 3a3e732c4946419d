/*
 * Banner content holding the chosen email subject, empty by default.
 */
package help.entities

import app.router.BannerContent

data class CreateEmailScreen(
    val emailSubjectItem: EmailSubjectItem = EmailSubjectItem.getEmpty()
) : BannerContent
