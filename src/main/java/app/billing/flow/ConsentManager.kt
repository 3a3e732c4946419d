/*
 * Wraps User Messaging Platform callbacks in suspending calls and mirrors the progress of
 * consent-info requests in a state flow. connect loads a consent form and returns it or a mapped
 * error. purchase sets the state to Loading, requests a consent info update and, when a callback
 * fires, moves the state to Loaded or Error before resuming the caller. Both calls turn each
 * FormError into a ConsentGatheringException through mapError. getPurchases exposes only the
 * read-only view, so only this class changes the state.
 */
package app.billing.flow

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import consent.ConsentState
import consent.admob.ConsentErrorCode
import consent.admob.GoogleMobileAdsConsentThrowable as ConsentGatheringException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.LogLevel2
import logging.LogMessage
import logging.log

internal class ConsentManager(
    private val context: Context,
) : BillingRepository {

    private val mutableState = MutableStateFlow<ConsentState>(ConsentState.Initial)

    private val state = mutableState
        .asStateFlow()

    /**
     * The caller stays suspended until the success or failure listener runs, and suspendCoroutine
     * cannot be cancelled while it waits.
     */
    override suspend fun connect(): Result<ConsentForm> = suspendCoroutine { continuation ->
        UserMessagingPlatform.loadConsentForm(context, {
            continuation.resume(Result.success(it))
        }, {
            continuation.resume(Result.failure(it.mapError()))
        })
    }

    override fun getPurchases(): StateFlow<ConsentState> = state

    override suspend fun purchase(
            activity: Activity,
            client: ConsentInformation,
            params: ConsentRequestParameters
    ): Result<Boolean> {

        // Set before the request starts, so observers of getPurchases see Loading for the whole
        // time the update is in flight.
        mutableState.update { ConsentState.Loading }

        return suspendCoroutine { continuation ->
            client.requestConsentInfoUpdate(
                    activity,
                    params,
                    {
                        log(LogLevel2.DEBUG) {
                            LogMessage.Text("received successful consent info update, can request ads: ${client.canRequestAds()}")
                        }
                        mutableState.update { ConsentState.Loaded }
                        // The result is canRequestAds read after the update, so a successful
                        // update can still return false.
                        continuation.resume(Result.success(client.canRequestAds()))
                    },
                    { formError ->
                        val mappedError = formError.mapError()

                        log(LogLevel2.DEBUG) {
                            LogMessage.Text("received error consent info update: $formError, mapped: $mappedError")
                        }

                        // The state records the failure so that observers of getPurchases see it
                        // as well as this caller.
                        mutableState.update { ConsentState.Error(mappedError) }
                        continuation.resume(Result.failure(formError.mapError()))
                    })
        }
    }

    /**
     * Converts the numeric UMP error code through ConsentErrorCode.fromCode and keeps the form
     * error's message.
     */
    private fun FormError.mapError(): ConsentGatheringException = ConsentGatheringException(
            ConsentErrorCode.fromCode(errorCode),
            message,
    )
}
