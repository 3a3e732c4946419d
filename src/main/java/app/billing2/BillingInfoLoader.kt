/*
 * Suspends until the first app config state arrives from AppInfoSource, then returns its boot
 * count.
 */
package app.billing2

import app.config.entities.AppConfigState
import app.flow4.Fetcher
import kotlinx.coroutines.flow.first
import app.config.sources.AppInfoSource

internal class BillingInfoLoader(
    private val source: Fetcher
) : SuspendAction<Int> {

    override suspend fun invoke(): Int =
        (source.fetch<AppConfigState>(AppInfoSource).first()).bootCount


}
