/*
 * Reads whether the privacy notice is agreed to and reports the result as exactly one
 * ResultIsAgreedToPrivacyNoticeMsg.
 */
package app.commands2

import app.events5.Action
import app.events5.MessageFunction
import app.events5.StateFactory
import app.messages2.ResultIsAgreedToPrivacyNoticeMsg
import app.privacy.SimpleCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data object CheckIsAgreedToPrivacyNoticeCmd : AppCommand {

    class CheckIsAgreedToPrivacyNoticeHandler(
        private val agreementFlowProvider: SimpleCallback
    ) : StateFactory<Action> {

        fun buildFlow(action: CheckIsAgreedToPrivacyNoticeCmd): Flow<Msg> = flow {
            // first() takes only the current value and then stops collecting, so later changes
            // produce no further message. An empty flow makes first() throw
            // NoSuchElementException.
            @Suppress("UNCHECKED_CAST")
            val isAgreed = (agreementFlowProvider.invoke() as Flow<Boolean>).first()
            emit(ResultIsAgreedToPrivacyNoticeMsg(isAgreed))
        }

        override fun createState(action: Action): Flow<Msg> = buildFlow(action as CheckIsAgreedToPrivacyNoticeCmd)
    }
}
