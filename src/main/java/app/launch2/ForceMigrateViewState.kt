/*
 * View state for the forced-migration screen; isAppInstalled is nullable and starts at null,
 * updateData starts as UpdateData.empty, and navigation defaults to ConsumedEvent.
 */
package app.launch2

import app.config.entities.UpdateData
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder
import app.screens.ForceMigrateScreen

internal data class ForceMigrateViewState(
    val screen: ForceMigrateScreen = ForceMigrateScreen(false),
    val isAppInstalled: Boolean? = null,
    val updateData: UpdateData = UpdateData.empty,
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
)
