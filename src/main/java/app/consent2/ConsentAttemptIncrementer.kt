/*
 * Bumps the stored consent attempt count by running the increment action in default mode.
 */
package app.consent2

import app.flow4.Step
import consent.IncrementConsentAttemptCount
import ei.ConsentMode
import logging.Logger

internal class ConsentAttemptIncrementer(
    private val attemptStore: Step
) : Runner {

    override suspend operator fun invoke() {
        attemptStore.execute(
            ConsentMode.DEFAULT,
            IncrementConsentAttemptCount.instance
        )

        // This log line runs only after execute returns without throwing.
        Logger.debug { "incremented CMP attempt count" }
    }
}
