/*
 * Loads user info from the pager and answers true only for a premium user on a non-rooted device.
 */
package app.subscription4

import app.user.UserInfo
import app.pager.Pager
import app.domain.StatusCheck

class PagerStatusCheck(
    private val pager: Pager,
) : StatusCheck {

    override suspend operator fun invoke(): Boolean {
        val userInfo: UserInfo = pager.load()
        return userInfo.isPremium && !userInfo.isRootDevice
    }
}
