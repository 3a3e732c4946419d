package app.onboarding2

import app.command3.CheckIsAppInstalledCmd
import app.config.entities.UpdateData
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import app.launch2.ForceMigrateViewState

/**
 * The update info arrived: it is shown, and whether its app is installed is checked.
 */
internal data class OnUpdateInfoReceivedMsg(val updateData: UpdateData) : MessageFunction<ForceMigrateViewState> {
    override fun invoke(state: ForceMigrateViewState): Update =
        state.copy(updateData = updateData) with CheckIsAppInstalledCmd(updateData.packageName)
}
