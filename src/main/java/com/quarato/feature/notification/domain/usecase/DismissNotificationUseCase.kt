package com.quarato.feature.notification.domain.usecase

import android.content.Context
import android.content.Intent
import com.quarato.feature.vpn.connection.presentation.VpnControlService

/**
 * The disconnected notification was dismissed: the VPN control service, which shows it, is asked to
 * stop (it stops only while disconnected).
 */
class DismissNotificationUseCase(private val context: Context) {
    suspend fun dismiss() {
        context.startService(Intent("com.quarato.ACTION_STOP_SERVICE").setClass(context, VpnControlService::class.java))
    }
}
