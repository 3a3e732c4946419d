/*
 * Fetches with the open action and returns the first emitted item's result, suspending until one
 * arrives.
 */
package app.ads7

import advertising.AdResponseSource
import actions.OpenAction
import app.advertising.AdResponse
import app.flow4.Fetcher
import kotlinx.coroutines.flow.first

class AdResultLoader(
    private val adapter: Fetcher
) : AdResponseSource {
    override suspend fun invoke(): AdResponse =
        adapter.fetch(OpenAction.instance).first().result
}
