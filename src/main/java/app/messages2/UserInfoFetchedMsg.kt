/*
 * Copies the fetched user info and the visibility of the subscription and registration banners
 * into MainViewState in one copy, then returns it through Msgs.create without a command.
 */
package app.messages2

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.MainViewState
import app.user.UserInfo

data class UserInfoFetchedMsg(
  val userInfo: UserInfo,
  val subBannerVisible: Boolean,
  val regBannerVisible: Boolean
) :

    MessageFunction<MainViewState> {

    override fun invoke(viewState: MainViewState): Update {

        val newViewState = viewState.copy(userInfo = userInfo, isSubscriptionBannerVisible = subBannerVisible, isRegistrationBannerVisible = regBannerVisible)

        return Msgs.create(newViewState)
    }
}
