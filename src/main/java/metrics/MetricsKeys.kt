package metrics

import app.featuretoggle.Settings2

/**
 * Remote feature key of the connection metrics events: its enabled flag switches the metrics
 * sender on, its extra is a [LogMetricsEventConfig] (endpoint and flush policy).
 */
object MetricsKeys : Settings2 {
    override fun getId(): String = "feature_log_metrics_event"
}
