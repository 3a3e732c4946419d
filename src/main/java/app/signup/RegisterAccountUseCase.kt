package app.signup

import android.content.Context
import app.callback.NameHandler
import app.onboarding.SignupResult
import app.prefs.PreferenceKeys
import app.user.UserInfo
import app.sources.SignInSource
import apiinterface.entities.RegisterCustomerRequestBody
import app.prefs.Preferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import logging.LogLevel2
import logging.LogMessage
import logging.LogContext
import logging.LogTags
import logging.Logger
import logging.logSource
import app.usercache.UserCache
import token.TokenService
import java.io.IOException
import java.util.Locale

/**
 * Registers a new account and, on success, stores the token and e-mail,
 * refreshes the user info and clears the user cache.
 *
 * Returns a sealed [SignupResult] instead of throwing — the caller decides how to navigate.
 */
class RegisterAccountUseCase(
    private val api: TokenService,
    private val repository: Preferences,
    private val settings: SignInSource,
    private val userCache: UserCache,
    private val context: Context,
) : NameHandler {

    override suspend fun handle(email: String): SignupResult {
        val registerEmail = email.trim().lowercase()
        val appName = collectRegistrationInfo(registerEmail)

        logDebug { "[ONECLICKSIGNUP] registerAccount \u2192 POST /api/1/customer/register" }
        val result = api.register(appName)
        val ex = result.exceptionOrNull()
        if (ex != null) {
            logDebug { "[ONECLICKSIGNUP] registerAccount \u2192 failure type=${ex::class.simpleName} message=${ex.message}" }
            // Only an IOException counts as a network problem; any other exception is a server
            // error.
            return if (ex is IOException) SignupResult.NetworkError else SignupResult.ServerError
        }
        val response = result.getOrThrow()

        val token = response.userToken
        // A token alone is not enough: any code or error also fails the call.
        if (token == null || response.code != null || response.error != null) {
            return if (isEmailInUseCode(response.code)) {
                logDebug { "[ONECLICKSIGNUP] registerAccount \u2192 result=EmailInUse code=${response.code} error=${response.error}" }
                SignupResult.EmailInUse(registerEmail)
            } else {
                logDebug { "[ONECLICKSIGNUP] registerAccount \u2192 result=ServerError unhandled code=${response.code} error=${response.error}" }
                SignupResult.ServerError
            }
        }

        logDebug { "[ONECLICKSIGNUP] registerAccount \u2192 result=Success, updating user info cache" }

        // The token is stored before the user-info flow runs. If collecting that flow fails, the
        // failure is logged and the e-mail is still saved and the cache cleared.
        repository.put(PreferenceKeys.userTokenKey, token)
        // The flow is collected to completion, so the e-mail is saved only afterwards.
        try {
            settings(token).collect(NoOpCollector)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logDebug { "[ONECLICKSIGNUP] registerAccount \u2192 user info update failed type=${e::class.simpleName} message=${e.message}" }
        }
        repository.put(PreferenceKeys.email, registerEmail)

        userCache.clear()
        return SignupResult.Success(token)

    }

    private suspend fun collectRegistrationInfo(email: String): RegisterCustomerRequestBody = RegisterCustomerRequestBody(
        email = email,
        userToken = repository.get(PreferenceKeys.userTokenKey, ""),
        appVersion = runCatching {
            context.packageManager
                .getPackageInfo(context.packageName, 0)
                .versionName ?: ""
        }.getOrDefault(""),
        locale = Locale.getDefault().language,
    )

    private fun isEmailInUseCode(code: String?): Boolean =
        code == "E1035"

    // Builds the message only when debug logging is enabled; the tag is derived from this class.
    private inline fun logDebug(message: LogContext.() -> String) {
        val level = LogLevel2.DEBUG
        val logger = Logger.get().takeIf { it.isLoggable(level) } ?: return
        logger.log(level, LogTags.Default(logSource(this)), LogMessage.Text(logger.context.message()))
    }

    /**
     * No-op [FlowCollector] used to run the user info flow to completion
     * without processing individual emissions.
     */
    private object NoOpCollector : FlowCollector<UserInfo> {
        override suspend fun emit(value: UserInfo) = Unit
    }
}
