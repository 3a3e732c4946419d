package token

import apiinterface.entities.EmailAppDownloadRequestBody
import apiinterface.entities.EmailAppDownloadResponseBody
import apiinterface.entities.RegisterCustomerRequestBody
import apiinterface.entities.RegisterCustomerResponseBody
import apiinterface.entities.SyncSubscriptionRequestBody
import apiinterface.entities.UserTokenResponseBody

/** The account API as the program's use cases call it; each call's failure comes back as a failed Result. */
interface TokenService {
    suspend fun syncSubscription(body: SyncSubscriptionRequestBody): Result<UserTokenResponseBody>

    suspend fun register(body: RegisterCustomerRequestBody): Result<RegisterCustomerResponseBody>

    suspend fun sendEmailDownloadRequest(body: EmailAppDownloadRequestBody): Result<EmailAppDownloadResponseBody>
}
