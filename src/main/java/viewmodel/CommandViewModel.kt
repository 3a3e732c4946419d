package viewmodel

import app.command3.CommandClient
import app.events5.ApplyMapper
import app.launch2.ForceMigrateViewState

/**
 * View model of the force-migrate dialog; its commands run themselves against the client.
 */
internal class CommandViewModel(
    client: CommandClient,
) : BaseViewModel<ForceMigrateViewState>(ForceMigrateViewState(), ApplyMapper(client))

internal typealias UpdateViewModel = CommandViewModel
