/*
 * Implements the account API by handing each request body to one collaborator and returning that
 * collaborator's Result unchanged. No method keeps state or calls another, so the four calls can
 * run in any order.
 */
package tokenimpl

import app.auth.CustomerRegistrar
import app.auth.DeviceRepository
import app.auth.EmailAppDownloadApi
import app.auth.SubscriptionSyncer
import apiinterface.entities.EmailAppDownloadRequestBody
import apiinterface.entities.RegisterCustomerRequestBody
import apiinterface.entities.SyncSubscriptionRequestBody
import apiinterface.entities.UserTokenRequestBody
import token.TokenService

/** [TokenService] over the account calls of app.auth (the devices: [DeviceRepository]), each of which posts through app.sync2.UrlPoster. */
class TokenServiceImpl(
    private val syncer: SubscriptionSyncer,
    private val emailAppDownloadApi: EmailAppDownloadApi,
    private val registrar: CustomerRegistrar,
    private val devices: DeviceRepository,
) : TokenService {
    override suspend fun syncSubscription(body: SyncSubscriptionRequestBody) = syncer.fetchSubscription(body)

    override suspend fun register(body: RegisterCustomerRequestBody) = registrar.register(body)

    override suspend fun sendEmailDownloadRequest(body: EmailAppDownloadRequestBody) = emailAppDownloadApi.postRequest(body)

    /**
     * The devices lookup goes to the device repository with the user-token request body.
     */
    override suspend fun fetchSetupInfo(body: UserTokenRequestBody) = devices.fetchDevices(body)
}
