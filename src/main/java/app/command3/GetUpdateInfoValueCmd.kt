/*
 * Turns the app-update entry of the config repository into a stream of OnUpdateInfoReceivedMsg
 * messages. handle builds the repository query once, and the returned flow collects it and
 * forwards the update data of each value whose migration type is an AppUpdateInfoProvider.
 */
package app.command3

import app.config.entities.AppUpdateInfo
import app.config.entities.AppUpdateInfoId
import app.config.entities.AppUpdateInfoProvider
import app.events5.MessageHandler
import app.onboarding2.OnUpdateInfoReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal data object GetUpdateInfoValueCmd : MessageHandler<BindingResult, Flow<OnUpdateInfoReceivedMsg>> {
    override fun handle(bindingResult: BindingResult): Flow<OnUpdateInfoReceivedMsg> {
        return observeUpdateInfo(bindingResult)
    }

    private fun observeUpdateInfo(bindingResult: BindingResult): Flow<OnUpdateInfoReceivedMsg> {

        val repoFlow = bindingResult.configRepository().map(AppUpdateInfoId)

        return flow<OnUpdateInfoReceivedMsg> {
            // Each value is cast to AppUpdateInfo, and a value of another type throws
            // ClassCastException, which ends collection; values whose migration is not a provider
            // are skipped without a message.
            repoFlow.collect { updateInfo ->
                (updateInfo as AppUpdateInfo).migrationType.let { migration ->
                    if (migration is AppUpdateInfoProvider) {
                        // Here updateInfo shadows the outer value and holds the provider's update
                        // data.
                        migration.updateData.let { updateInfo ->
                            emit(OnUpdateInfoReceivedMsg(updateInfo))
                        }
                    }
                }
            }
        }
    }
}
