/*
 * Answers an installed-app query for the stored package name: handle takes a binding result and
 * returns a flow that wraps the installed check in OnIsAppInstalledReceivedMsg.
 */
package app.command3

import app.events5.MessageHandler
import app.onboarding2.OnIsAppInstalledReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class CheckIsAppInstalledCmd(
    private val packageName: String,
) : MessageHandler<BindingResult, Flow<OnIsAppInstalledReceivedMsg>> {
    override fun handle(bindingResult: BindingResult): Flow<OnIsAppInstalledReceivedMsg> {
        return checkInstalled(bindingResult)
    }

    private fun checkInstalled(
        bindingResult: BindingResult,
    ): Flow<OnIsAppInstalledReceivedMsg> {
        // Emits exactly one message with the checker's result for packageName.
        return flow<OnIsAppInstalledReceivedMsg> {
            emit(
                bindingResult.appInstalledChecker().isInstalled(packageName).let(::OnIsAppInstalledReceivedMsg)
            )
        }
    }
}
