package app.report

import app.rateus.entities.RatingEnabledScreen
import velvevio.Flow3

/** Whether the connection report shows its own rate-us banner ([ReportGateImpl]). */
interface ReportGate {
    fun observeRating(screen: RatingEnabledScreen): Flow3<Boolean>

    /** Records that the banner was shown. */
    fun acknowledgeExposure()

    fun setEnabled(enabled: Boolean)

    fun open(screen: RatingEnabledScreen): Flow3<Boolean> = observeRating(screen)

    fun reset() = acknowledgeExposure()

    fun setActive(active: Boolean) = setEnabled(active)
}
