/*
 * Builds a Koin module registering two adapters, each passing an update event's value to its
 * target type's update function.
 */
@file:JvmName("AppModules")

package app.di20

import adapterbuilders.adapterOf
import adapterregistry.registerAdapter
import events.InfoUpdate
import events.StatusUpdate
import org.koin.core.module.Module
import org.koin.dsl.module
import state.InfoTarget
import state.StatusTarget

fun appModule(): Module = module {
    registerAdapter(InfoUpdate::class) {
        // The lambda's parameter types fix the event and target pair this adapter joins.
        InfoTarget::class.adapterOf { event: InfoUpdate, target: InfoTarget ->
            InfoTarget.update(target, event.value)
        }
    }
    registerAdapter(StatusUpdate::class) {
        StatusTarget::class.adapterOf { event: StatusUpdate, target: StatusTarget ->
            StatusTarget.update(target, event.value)
        }
    }
}
