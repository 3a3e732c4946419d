package com.quarato.base.analytics.domain.usecases

import com.quarato.base.analytics.domain.entitities.AnalyticsEvent
import invocation.Invocation

/** Sends an event through the program's analytics ([Invocation]). */
class SendEventUseCase(private val invocation: Invocation) {
    suspend operator fun invoke(event: AnalyticsEvent) = invocation(event.name, event.values)
}
