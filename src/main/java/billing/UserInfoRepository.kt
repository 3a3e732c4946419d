package billing

import app.subscription3.DeeplinkSource
import app.subscription4.SubscriptionFlowProvider
import app.subscription4.SubscriptionSessionManager
import app.subscription4.SyncRepository
import app.subscription4.SyncRepository2
import app.subscription4.SyncStatusProducer
import app.user.MenuUserInfo
import app.user.UserInfo
import app.user.UserInfoFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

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

    /**
     * The user this device keeps (read from the account's token and its claims when signed in), made premium by the
     * VIP status as the store's subscription makes it ([UserInfoFactory.userInfoFor]); each change of the VIP status
     * reads it again. The previous type is the one this flow gave before.
     */
    override fun userInfoFlow(): Flow<MenuUserInfo> = vipStatus().map { vip ->
        val user = syncStatus.observeSyncStatus().first()
        val state = if (!vip || user.isPremium) user else with(user) {
            UserInfoFactory.userInfoFor(true, planType, storeStatusDate, email, isMpfEnabled, isSignInEnabled, role, tid, tokenExpiry)
        }
        MenuUserInfo(
            userType = state.userState,
            isReady = true,
            isRegistered = user.email.isNotEmpty(),
            accountId = user.email,
            isPremium = state.isPremium,
            accountType = user.role,
        )
    }.runningFold(null as MenuUserInfo?) { previous, user ->
        user.copy(previousUserType = previous?.userType.orEmpty())
    }.filterNotNull()

    override fun titleFlow(): Flow<String> = vipStatus().map { vip -> if (vip) "" else "not_subscribed" }
}
