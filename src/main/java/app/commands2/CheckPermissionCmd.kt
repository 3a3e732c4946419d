/*
 * Reads whether the browser feature is enabled, passes that flag through a transform, and reports
 * the first result as BrowserFeatureStateReceivedMsg. The handler implements Transformer by
 * delegating to permissionChecker. This lets its own flow call applyTransform on itself.
 */
package app.commands2

import app.checkout.CheckoutRunner
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import app.featureflags.BrowserFeatureKey
import app.featuretoggle.FeatureConfig
import app.messages2.BrowserFeatureStateReceivedMsg
import app.transform.Transformer
import app.transform.applyTransform
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object CheckPermissionCmd : AppCommand {

    class CheckPermissionHandler(
        private val dataRepository: CheckoutRunner,
        private val permissionChecker: Transformer
    ) : StateFactory<Action>, Transformer by permissionChecker {

        fun buildFlow(action: CheckPermissionCmd): Flow<Msg> = flow {
            // This call sits inside the flow builder, so it runs again each time the flow is
            // collected. Its result must be a FeatureConfig, or the cast below throws.
            val flowVerify = dataRepository.verify(BrowserFeatureKey.INSTANCE)
            val featureState = flowVerify as FeatureConfig<*>
            val isEnabled = featureState.isEnabled
            // The transform is delegated to permissionChecker through the Transformer by clause.
            val rawValue = applyTransform(isEnabled).first()
            // Only one value is taken from the transform, so the flow completes after this single
            // message.
            emit(BrowserFeatureStateReceivedMsg(rawValue))
        }

        override fun createState(action: Action): Flow<Msg> = buildFlow(action as CheckPermissionCmd)
    }
}
