/*
 * Builds a cold Flow that, once collected, turns the sign-up info into a JSON request, sends it
 * through signUpSender to obtain a session id, and emits a single URL string. The URL joins a
 * stored base URL, a path built from the info's server URL, and the session id. Every collection
 * redoes the send, so collecting twice sends the request twice.
 */
package app.auth

import app.prefs.Preferences
import storage.DataStore
import apiinterface.entities.SignInSignUpData
import entities.SignInSignUpInfo
import token.UserTokenProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import logging.Logger
import app.prefs.PreferenceKeys

class SignUpFlow(
    private val signUpSender: DataStore,
    private val tokenProvider: UserTokenProvider,
    private val json: Json,
    private val requestClient: Preferences,
) {
    fun signUp(info: SignInSignUpInfo): Flow<String> =
        flow {
            val data = SignInSignUpData(
                deviceId = info.deviceId,
                platform = info.platform,
                userToken = info.userToken,
                redirectUrl = info.redirectUrl,
                deviceName = info.deviceName,
                brandName = info.brandName,
                modelNum = info.modelNum,
                appName = info.appName,
                osVersion = info.osVersion,
                timeStampMs = info.timeStampMs,
            )
            // The request text depends on the injected Json configuration.
            val requestJson = json.encodeToString(data)

            val sessionId = signUpSender(requestJson)

            with(Logger.get()) {
                i { "Sign up json data sent" }
            }

            // The server URL is put in as is, so any trailing slash in it is kept before
            // "/supersignin".
            val path = "%s/supersignin?data=".format(info.serverUrl)

            // The result is not needed; only the call itself matters here.
            tokenProvider()

            // Reads the value under PreferenceKeys.baseUrl, passing a fallback that ends with a
            // slash.
            val authServer = requestClient.get(
                key = PreferenceKeys.baseUrl,
                default = "https://account.vpnsuper.com/"
            )

            // No separator is inserted; with base "b/", serverUrl "s" and session id "7", the
            // result is "b/s/supersignin?data=7".
            val result = "$authServer$path$sessionId"

            emit(result)
        }
}
