package com.quarato.feature.notification.di

import com.quarato.base.analytics.domain.usecases.SendEventUseCase
import com.quarato.feature.notification.domain.usecase.DismissNotificationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** What DismissNotificationBroadcast injects: the app's scope, the dismissal and the event sender. */
val dismissNotificationModule = module {
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    factory { DismissNotificationUseCase(androidContext()) }
    factory { SendEventUseCase(get()) }
}
