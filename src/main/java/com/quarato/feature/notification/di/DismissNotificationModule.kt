package com.quarato.feature.notification.di

import androidx.core.app.NotificationManagerCompat
import app.di29.NotificationManagerFactory
import com.quarato.base.analytics.domain.usecases.SendEventUseCase
import com.quarato.feature.notification.domain.usecase.DismissNotificationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * What DismissNotificationBroadcast injects: the app's scope, the dismissal and the event sender; and
 * the notification manager that the VPN control service shows its notification with (app/di29's
 * AppModule gives it too, once it joins).
 */
val dismissNotificationModule = module {
    factory<NotificationManagerCompat> { NotificationManagerFactory.create(this) }
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    factory { DismissNotificationUseCase(androidContext()) }
    factory { SendEventUseCase(get()) }
}
