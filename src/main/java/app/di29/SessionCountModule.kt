package app.di29

import app.cache.JsonStore
import app.di.features2.registerDataStore
import app.dialog.flow.DialogCheckUseCase
import app.dialog.flow.PermissionSessionCounter
import app.flow4.Step
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import org.koin.core.module.Module

/**
 * The notification permission prompt's session count: stored with the allowed flag, from 0, and
 * advanced by one at each [PermissionSessionCounter] call; the prompt picks its dialog by it.
 */
fun registerSessionCount(moduleBuilder: Module) {
    moduleBuilder.registerDataStore(
        PermissionQuery.Current,
        { PermissionState(session = 0, isAllowed = false) },
        { JsonStore(get(), PermissionState.serializer()) },
        "notification.permission.session.count"
    )

    moduleBuilder.factory<PermissionSessionCounter> { DialogCheckUseCase(get<Step>()) }
}
