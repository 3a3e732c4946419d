package com.quarato.base.analytics.domain.usecases

import com.quarato.base.analytics.domain.entitities.AnalyticsEvent

/** Sends the events of one feature, each marked with the feature's name. */
class TrackingUseCase(private val feature: String, private val sendEvent: SendEventUseCase) {
    suspend fun send(event: AnalyticsEvent) = sendEvent(event.copy(values = event.values + ("feature" to feature)))
}

object TrackingUseCaseFactory {
    fun create(feature: String, sendEvent: SendEventUseCase): TrackingUseCase = TrackingUseCase(feature, sendEvent)
}
