package app.report

import app.rateus.entities.RatingEnabledScreen
import velvevio.Flow3

/** Whether the connection report asks for Google Play's in-app review ([ReportPolicyImpl]). */
interface ReportPolicy {
    fun observeRating(screen: RatingEnabledScreen): Flow3<Boolean>

    /** Records that the review was asked for. */
    fun acknowledgeExposure()

    fun open(screen: RatingEnabledScreen): Flow3<Boolean> = observeRating(screen)

    fun reset() = acknowledgeExposure()
}
