/*
 * Builds one ClickHouseEvent per call, stamped with the current time as an ISO-8601 string and a
 * fixed Android platform value.
 */
package analytics.clickhouse

import kotlinx.datetime.Clock

/**
 * Creates [ClickHouseEvent]s from raw inputs with unified timestamp, country resolution, and property serialization.
 */
internal class EventFactory {

    operator fun invoke(
        eventId: String,
        properties: Map<String, Any>,
        accountId: String,
        country: String,
        accountType: String,
        session: String,
        storeCountry: String?,
    ): ClickHouseEvent {
        val eventTs = Clock.System.now().toString()
        // A null, empty or whitespace-only store country is sent as null.
        val resolvedStoreCountry = storeCountry?.takeIf { it.isNotBlank() }
        // Every property value is turned into its toString() text. An empty map becomes a null
        // payload, not an empty object.
        val props = properties
            .mapValues { it.value.toString() }
            .ifEmpty { null }

        // accountId fills appVersion and accountType fills userStatus.
        return ClickHouseEvent(
            timestamp = eventTs,
            appVersion = accountId,
            userCountry = country,
            userStatus = accountType,
            platform = OS_TYPE,
            eventName = eventId,
            sessionId = session,
            payload = props,
            storeCountry = resolvedStoreCountry,
        )
    }

    private companion object {
        private const val OS_TYPE = "Android"
    }
}
