/*
 * Decides whether to show a rate-us dialog from a remote threshold, installation age and stored
 * showing history, and records dismissals. dismissDialog writes the shown flag and date that
 * shouldShowDialog later reads.
 */
package com.quarato.feature.rateus.domain.usecase

import com.quarato.feature.rateus.domain.repository.RateUsRepository
import com.quarato.feature.rateus.domain.util.InstallationDateUtil
import com.quarato.feature.rateus.domain.util.InstallationTimeConstants
import java.util.concurrent.TimeUnit

class RateUsDialogUseCaseImpl(
    private val repository: RateUsRepository,
    private val installationDateUtil: InstallationDateUtil,
    private val currentTimeProvider: () -> Long = { System.currentTimeMillis() }
) : RateUsDialogUseCase {

    private fun hasElapsedThreeDays(): Boolean {
        val then = repository.getLastShownDate().time
        val now = currentTimeProvider()
        // toDays truncates, so 71 hours since the last showing gives 2 and returns false.
        return TimeUnit.MILLISECONDS.toDays(now - then) >= 3L
    }

    override fun dismissDialog() {
        repository.markDialogShown()
        repository.updateLastShownDate()
    }

    override fun shouldShowDialog(remoteThreshold: Long, firstLaunchTimestampMillis: Long): Boolean {
        // remoteThreshold is taken as seconds; for example 5 becomes 5000 milliseconds before the
        // comparison.
        val isInstallationDateViable = TimeUnit.SECONDS.toMillis(remoteThreshold) > InstallationTimeConstants.getInitialInstallationDateMillis()
        return when {
            isInstallationDateViable.not() -> false
            !installationDateUtil.isInstallationOlderThan(firstLaunchTimestampMillis, 0) -> false
            // A dialog never shown appears at once; after that, only the three-day wait decides.
            !repository.wasDialogShown() -> true
            hasElapsedThreeDays() -> true
            else -> false
        }
    }
}
