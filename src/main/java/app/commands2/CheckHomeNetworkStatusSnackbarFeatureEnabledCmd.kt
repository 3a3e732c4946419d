/*
 * Turns the state of the home-network-status snackbar feature into HomeNetworkStatusSnackbarMsg
 * values. These carry the enabled flag and the delay after connecting.
 */
package app.commands2

import app.checkout.ProductMapper
import app.events5.Action
import app.events5.MessageFunction
import app.events5.StateFactory
import app.feature.snackbar.HomeNetworkStatusSnackbarConfig
import app.feature.snackbar.HomeNetworkStatusSnackbarFeature
import app.featuretoggle.ResolvedFeatureConfig
import app.messages2.HomeNetworkStatusSnackbarMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data object CheckHomeNetworkStatusSnackbarFeatureEnabledCmd : AppCommand {

    class CheckHomeNetworkStatusSnackbarFeatureEnabledHandler(
        private val featureFlagRepository: ProductMapper
    ) : StateFactory<Action> {

        fun buildFlow(action: CheckHomeNetworkStatusSnackbarFeatureEnabledCmd): Flow<Msg> {
            // The repository's flow is mapped rather than read with first(), so every state it
            // emits yields its own message.
            return featureFlagRepository.map(HomeNetworkStatusSnackbarFeature.INSTANCE).map { featureState ->
                featureState as ResolvedFeatureConfig<*>
                // Both casts must hold. A state that is not a ResolvedFeatureConfig, or whose
                // extra is not a HomeNetworkStatusSnackbarConfig, ends the flow with
                // ClassCastException.
                HomeNetworkStatusSnackbarMsg(
                    featureState.isEnabled,
                    (featureState.extra as HomeNetworkStatusSnackbarConfig).snackbarAfterConnectedDelayMillis
                )
            }
        }

        /**
         * Any other Action fails this cast.
         */
        override fun createState(action: Action): Flow<Msg> = buildFlow(action as CheckHomeNetworkStatusSnackbarFeatureEnabledCmd)
    }
}
