package usecase

import kotlinx.coroutines.flow.Flow

/** Whether the metrics events feature ([metrics.MetricsKeys]) is on. */
fun interface IsLogMetricsEventFeatureEnabledUseCase {
    operator fun invoke(): Flow<Boolean>
}
