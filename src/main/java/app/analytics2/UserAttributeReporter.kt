/*
 * Starts one collector per user attribute source in the injected scope, turning each emitted value
 * into a string and passing it to the tracker as a tag, and for some attributes also as a trigger.
 * Country is the exception: its value goes to the trigger handler instead of the tracker. Each
 * call to syncAll launches a fresh set of collectors, so calling it twice doubles every report.
 */
package app.analytics2

import app.account.AccountCreatedSupplier
import app.callbacks.PauseCallback
import app.callbacks.StopCallback
import domain.CarrierInfoSupplier
import app.mapping2.LazyProvider
import app.subs.usecase.Clock
import app.subscription3.DeeplinkSource
import app.support.sdk.SupportSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class UserAttributeReporter(
    private val scope: CoroutineScope,
    private val connectionCountSource: StopCallback,
    private val localeSource: LazyProvider,
    private val countrySource: CarrierInfoSupplier,
    private val lastConnectionSource: PauseCallback,
    private val appStoreSource: Clock,
    private val userTypeSource: DeeplinkSource,
    private val tracker: SupportSdk,
    private val accountCreatedSource: AccountCreatedSupplier,
    private val triggerHandler: CheckPermissionResultCmd,
) : SyncUserAttributes {
    /**
     * Calling the instance as a function is the same as calling syncAll.
     */
    override operator fun invoke() = syncAll()

    /**
     * Each flow runs in its own coroutine, so launch order does not fix the order in which values
     * arrive; the returned jobs are dropped, so collectors stop only when the scope is cancelled.
     */
    fun syncAll() {
        trackConnectionCount()
        trackLastConnection()
        trackUserType()
        trackUserLocale()
        trackCountry()
        trackAppStoreLocation()
        trackAccountCreated()
    }

    // Non-empty country codes are passed to the trigger handler once per change
    private fun trackCountry() = countrySource()
        .map { it.countryCode.uppercase() }
        .nonEmpty()
        .distinctUntilChanged()
        .onEach { triggerHandler(it) }
        .launchIn(scope)

    /**
     * Counts are sent as text, so an emitted 3 becomes the tag value "3".
     */
    private fun trackConnectionCount() = connectionCountSource()
        .onEach { tracker.addTag("connections_started", it.toString()) }
        .launchIn(scope)

    /**
     * Null emissions are skipped, so this tag is only ever sent a timestamp.
     */
    private fun trackLastConnection() = lastConnectionSource()
        .filterNotNull()
        .onEach { tracker.addTag("last_connection", it.timestamp().toString()) }
        .launchIn(scope)

    /**
     * The same lowercased value feeds both the tag and the trigger, so "US" reaches both as "us".
     */
    private fun trackAppStoreLocation() = appStoreSource()
        .lowercase()
        .onEach {
            tracker.addTag("app_store_location", it)
            tracker.addTrigger("app_store_location", it)
        }
        .launchIn(scope)

    private fun trackAccountCreated() = accountCreatedSource()
        .onEach {
            tracker.addTag("user_account_created", it.toString())
            tracker.addTrigger("user_account_created", it.toString())
        }
        .launchIn(scope)

    private fun trackUserLocale() = localeSource()
        .lowercase()
        .onEach { tracker.addTag("user_locale", it) }
        .launchIn(scope)

    private fun trackUserType() = userTypeSource()
        .onEach {
            // A true flag maps to "vip"; false maps to "free".
            val type = if (it) "vip" else "free"
            tracker.addTag("user_type", type)
        }
        .launchIn(scope)

    /**
     * Empty values are dropped before the distinctUntilChanged check in trackCountry, so an empty
     * value never counts as a change.
     */
    private fun Flow<String>.nonEmpty() = filter { it.isNotEmpty() }

    private fun Flow<String>.lowercase() = map { it.lowercase() }
}
