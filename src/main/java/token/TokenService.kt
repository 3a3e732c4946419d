package token

import apiinterface.entities.CustomerDevicesResponseBody
import apiinterface.entities.EmailAppDownloadRequestBody
import apiinterface.entities.EmailAppDownloadResponseBody
import apiinterface.entities.RegisterCustomerRequestBody
import apiinterface.entities.RegisterCustomerResponseBody
import apiinterface.entities.SyncSubscriptionRequestBody
import apiinterface.entities.UserTokenRequestBody
import apiinterface.entities.UserTokenResponseBody

/** The account API as the program's use cases call it; each call's failure comes back as a failed Result. */
interface TokenService {
    suspend fun syncSubscription(body: SyncSubscriptionRequestBody): Result<UserTokenResponseBody>

    suspend fun register(body: RegisterCustomerRequestBody): Result<RegisterCustomerResponseBody>

    suspend fun sendEmailDownloadRequest(body: EmailAppDownloadRequestBody): Result<EmailAppDownloadResponseBody>

    /** The devices the account has set up (`api/1/customer/devices`). */
    suspend fun fetchSetupInfo(body: UserTokenRequestBody): Result<CustomerDevicesResponseBody>
}
