/*
 * Turns the dispatcher's stream of UserInfo values into paywall messages by wrapping each value in
 * an OnUserInfoReceivedMsg. Each collection collects the source again through a new
 * UserInfoCollector, so the message order and completion follow the source.
 */
package app.check

import app.events5.MessageHandler
import app.messages4.OnUserInfoReceivedMsg as UserInfoReceivedMsg
import app.user.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

data object GetUserInfoCmd : MessageHandler<PaywallComponent, Flow<Msg>> {
    /**
     * userInfo() is called once, when handle runs, and every collection of the returned flow
     * reuses that same source flow.
     */
    override fun handle(e: PaywallComponent): Flow<Msg> =
        UserInfoFlow(e.dispatcher.userInfo())

    private class UserInfoFlow(private val source: Flow<UserInfo>) : Flow<Msg> {
        override suspend fun collect(downstream: FlowCollector<Msg>) {
            source.collect(UserInfoCollector(downstream))
        }
    }

    private class UserInfoCollector(
        private val downstream: FlowCollector<Msg>
    ) : FlowCollector<UserInfo> {
        override suspend fun emit(value: UserInfo) {
            downstream.emit(UserInfoReceivedMsg(value))
        }
    }

}
