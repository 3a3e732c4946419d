package app.settings

import app.commands.ServiceDelegate
import app.events5.ApplyMapper
import notification.NotificationPermissionState
import viewmodel.BaseViewModel

/**
 * The notification permission screen's view model: its commands run against [commands], which
 * also navigates for the screen while it is there.
 */
class NotificationSettingsViewModel(
    val commands: ServiceDelegate,
) : BaseViewModel<NotificationPermissionState>(NotificationPermissionState(), ApplyMapper(commands))
