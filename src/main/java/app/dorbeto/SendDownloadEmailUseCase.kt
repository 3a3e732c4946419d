/*
 * Asks the token service to e-mail the user a download link, with the stored user token, the
 * mapped language code, a fixed store URL and the platform "android". It returns a failed Result
 * at once when no user token is stored.
 */
package app.dorbeto

import app.actions.Executor2
import apiinterface.entities.EmailAppDownloadRequestBody
import token.TokenService
import token.UserTokenProvider

class SendDownloadEmailUseCase(
    private val emailSender: TokenService,
    private val userTokenProvider: UserTokenProvider,
) : Executor2 {

    override suspend fun execute(): Result<Unit> {
        val userToken = userTokenProvider()
        // An empty token never reaches the service, and the caller gets a failed Result instead of
        // an exception.
        if (userToken.isEmpty()) {
            return Result.failure(IllegalStateException("User token is required for email app download"))
        }
        val requestBody = EmailAppDownloadRequestBody(
            userToken = userToken,
            lang = LanguageUtils.getLanguageCode(),
            url = "https://play.google.com/store/apps/details?id=com.example.app&listing=vpn_premium",
            platform = "android",
        )
        // map { } drops the service's success value, so callers see only Unit on success, while a
        // service failure passes through unchanged.
        return emailSender.sendEmailDownloadRequest(requestBody).map { }
    }
}
