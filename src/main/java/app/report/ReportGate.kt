package app.report

import app.rateus.entities.RatingEnabledScreen
import kotlinx.coroutines.flow.Flow

/** Whether the connection report shows its own rate-us banner ([ReportGateImpl]). */
interface ReportGate {
    fun observeRating(screen: RatingEnabledScreen): Flow<Boolean>

    /** Records that the banner was shown. */
    fun acknowledgeExposure()

    fun setEnabled(enabled: Boolean)

    fun open(screen: RatingEnabledScreen): Flow<Boolean> = observeRating(screen)

    fun reset() = acknowledgeExposure()

    fun setActive(active: Boolean) = setEnabled(active)
}
