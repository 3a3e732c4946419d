package metrics

import app.functional.Query

/** Key of the stored metrics events ([ServerLogsStoreState], "metrics-events.data"). */
enum class MetricsStoreKey : Query {
    STATE,
}
