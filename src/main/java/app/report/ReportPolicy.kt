package app.report

import app.rateus.entities.RatingEnabledScreen
import kotlinx.coroutines.flow.Flow

/** Whether the connection report asks for Google Play's in-app review ([ReportPolicyImpl]). */
interface ReportPolicy {
    fun observeRating(screen: RatingEnabledScreen): Flow<Boolean>

    /** Records that the review was asked for. */
    fun acknowledgeExposure()

    fun open(screen: RatingEnabledScreen): Flow<Boolean> = observeRating(screen)

    fun reset() = acknowledgeExposure()
}
