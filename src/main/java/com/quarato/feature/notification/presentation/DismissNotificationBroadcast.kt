/*
 * Dismisses the notification and then reports a "close" analytics event for the
 * "DisconnectedNotification" feature whenever the broadcast arrives. Both steps run in one
 * coroutine on a scope supplied by Koin, so the event is sent only after dismiss() returns.
 */
package com.quarato.feature.notification.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quarato.base.analytics.domain.entitities.EventFactory
import com.quarato.base.analytics.domain.usecases.SendEventUseCase
import com.quarato.base.analytics.domain.usecases.TrackingUseCase
import com.quarato.base.analytics.domain.usecases.TrackingUseCaseFactory
import com.quarato.feature.notification.domain.usecase.DismissNotificationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DismissNotificationBroadcast : BroadcastReceiver(), KoinComponent {

    private val coroutineScope: CoroutineScope by inject()
    private val dismissUseCase: DismissNotificationUseCase by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns as soon as the coroutine is launched and does not wait for it to
        // finish.
        coroutineScope.launch {
            dismissUseCase.dismiss()
            buildTrackingUseCase().send(EventFactory.create(CLOSE_EVENT_NAME))
        }
    }

    /**
     * Builds a new tracker on every call. The local inject delegate resolves SendEventUseCase from
     * Koin only when it is read at the create call.
     */
    private fun buildTrackingUseCase(): TrackingUseCase {
        val sendEventUseCase: SendEventUseCase by inject()
        return TrackingUseCaseFactory.create(CLOSE_FEATURE_NAME, sendEventUseCase)
    }

    private companion object {

        const val CLOSE_FEATURE_NAME = "DisconnectedNotification"

        const val CLOSE_EVENT_NAME = "close"
    }
}
