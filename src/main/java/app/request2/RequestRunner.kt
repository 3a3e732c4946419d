package app.request2

import app.async.RequestHandler
import app.billing4.Purchase2
import app.appinfo.AppInfoData
import auth.dto.IdentifierDto
import auth.dto.TokenDataDto
import auth.dto.UnknownIdentifierDto
import app.store.TokenStore
import app.service.V2RayServiceListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a single request/authentication flow for a purchase + app context.
 *
 * Responsibility:
 * - Determine the identifier (read from [TokenStore] for a purchase, or [UnknownIdentifierDto]).
 * - Build the authentication payload ([TokenDataDto]).
 * - Execute the request off the UI/main thread via [concurrency.Dispatchers.IO].
 *
 * Threading:
 * - Both public entry points are `suspend` functions and force IO work onto [concurrency.Dispatchers.IO].
 */
class RequestRunner(
    private val store: TokenStore,
    private val client: V2RayServiceListener
) : RequestHandler {

    /**
     * Executes a request starting from a known [purchase] state.
     *
     * Flow:
     * - [TokenStore.readIdentifier] chooses the identifier based on the purchase.
     * - Builds [TokenDataDto] from [appInfo] + chosen identifier.
     * - Sends request via [V2RayServiceListener.fetchToken].
     *
     * Returns:
     * - The response as a [String].
     */
    override suspend fun handle(
        purchase: Purchase2,
        appInfo: AppInfoData
    ): String = withContext(Dispatchers.IO) {
        // The identifier is read inside withContext, so the TokenStore access also runs on IO. A
        // failure there propagates out of handle.
        fetch(store.readIdentifier(purchase), appInfo)
    }

    /**
     * Same as [handle], but always uses [UnknownIdentifierDto] instead of reading one for a purchase.
     */
    override suspend fun prepare(
        appInfo: AppInfoData
    ): String = withContext(Dispatchers.IO) {
        // The store is never read here; every call sends UnknownIdentifierDto.
        fetch(UnknownIdentifierDto, appInfo)
    }

    /**
     * Internal shared implementation for sending a request.
     *
     * Guarantees:
     * - Executes on [concurrency.Dispatchers.IO] (via callers).
     */
    private suspend fun fetch(identifier: IdentifierDto, appInfo: AppInfoData) = run {
        // fetch does not switch dispatcher itself. It relies on handle and prepare having already
        // entered Dispatchers.IO.
        val data = TokenDataDto(appInfo, identifier)
        // A null or non-String response throws here instead of being returned.
        client.fetchToken(data) as String
    }
}
