package com.quarato.base.analytics.domain.entitities

/** An analytics event: its name and its values. */
data class AnalyticsEvent(val name: String, val values: Map<String, Any?> = emptyMap())

object EventFactory {
    fun create(name: String): AnalyticsEvent = AnalyticsEvent(name)
}
