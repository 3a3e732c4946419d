package billing

import app.subscription3.DeeplinkSource
import app.subscription4.SubscriptionFlowProvider
import app.subscription4.SubscriptionSessionManager
import app.subscription4.SyncRepository
import app.subscription4.SyncRepository2
import app.subscription4.SyncStatusProducer
import app.user.MenuUserInfo
import app.user.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** [BillingClient2] over the account's parts in app/subscription4. */
class UserInfoRepository(
    private val syncStatus: SyncStatusProducer,
    private val sync: SyncRepository2,
    private val session: SubscriptionSessionManager,
    private val signIn: SyncRepository,
    private val signUp: SubscriptionFlowProvider,
    private val vipStatus: DeeplinkSource,
) : BillingClient2 {

    override fun userInfo(): Flow<UserInfo> = syncStatus.observeSyncStatus()

    override fun results(): Flow<UserInfo> = sync.syncFlow()

    override fun messages(): Flow<UserInfo> = session.observeSubscription().filterNotNull()

    override fun subtitles(): Flow<String> = signIn.load()

    override fun labels(): Flow<String> = signUp.buildStatusFlow()

    override fun userInfoFlow(): Flow<MenuUserInfo> = vipStatus().map { vip ->
        MenuUserInfo(
            userType = if (vip) "PrimaryPremiumUserActiveSubscriptionNotSignedUp" else "FreeUserNotSignedIn",
            isReady = true,
            isPremium = vip,
        )
    }

    override fun titleFlow(): Flow<String> = vipStatus().map { vip -> if (vip) "" else "not_subscribed" }
}
