/*
 * Turns a decoded user token, or a store purchase, into a UserInfo whose userState and
 * userStateMPF fields are codes looked up in one private table keyed by UserStateKey.
 * toEntitlementState works out the premium flag and the normalised status first. It then fills
 * each field from the token, the force flags and the previous UserInfo, calling
 * evaluateEntitlement and evaluatePrimaryEntitlement for the two codes. fromPurchaseInfo ignores
 * any token and builds an active premium record whose code comes from isNotSignedUp. A lookup that
 * finds no matching key yields an empty string.
 */
package account.state

import app.billing4.Purchase
import app.subscription4.renewDateOf
import app.user.AccountType
import app.user.PlanType
import app.user.SubscriptionStatus
import app.user.UserInfo
import app.user.UserStateCode
import entities.UserTokenDecodedData
import logging.logDebug

/**
 * The class has no instance members; all behaviour lives in the companion object and is called as
 * EntitlementStates.toEntitlementState or EntitlementStates.fromPurchaseInfo.
 */
@Suppress("RedundantVisibilityModifier")
abstract class EntitlementStates() {

    public companion object {
        /**
         * Lookup matches all four UserStateKey fields by data-class equality, so status and role
         * must equal these values exactly. Combinations not listed have no entry: a customer with
         * FREE status, an anonymous premium user on a non-root device, or any key whose role is
         * the logout value. evaluateEntitlement and evaluatePrimaryEntitlement replace logout with
         * the anonymous role before looking up.
         */
        private val userStateEntitlements = mapOf(
            UserStateKey(
                SubscriptionStatus.FREE.value,
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = false,
            ) to UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateKey(
                SubscriptionStatus.ACTIVE.value,
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = false,
            ) to UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateKey(
                SubscriptionStatus.CANCELLED.value,
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = false,
            ) to UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateKey(
                SubscriptionStatus.EXPIRED.value,
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = false,
            ) to UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateKey(
                "",
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = false,
            ) to UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateKey(
                SubscriptionStatus.IN_TRIAL.value,
                isPremium = true,
                AccountType.ANONYMOUS.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.ACTIVE.value,
                isPremium = true,
                AccountType.ANONYMOUS.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateKey(
                "",
                isPremium = true,
                AccountType.ANONYMOUS.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.CANCELLED.value,
                isPremium = true,
                AccountType.ANONYMOUS.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.EXPIRED.value,
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateKey(
                "",
                isPremium = false,
                AccountType.ANONYMOUS.value,
                isRootDevice = true,
            ) to UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateKey(
                SubscriptionStatus.IN_TRIAL.value,
                isPremium = true,
                AccountType.CUSTOMER.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.ACTIVE.value,
                isPremium = true,
                AccountType.CUSTOMER.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.CANCELLED.value,
                isPremium = true,
                AccountType.CUSTOMER.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.EXPIRED.value,
                isPremium = false,
                AccountType.CUSTOMER.value,
                isRootDevice = true,
            ) to UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP.value,
            UserStateKey(
                SubscriptionStatus.IN_TRIAL.value,
                isPremium = true,
                AccountType.CUSTOMER.value,
                isRootDevice = false,
            ) to UserStateCode.SECONDARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION.value,
            UserStateKey(
                SubscriptionStatus.ACTIVE.value,
                isPremium = true,
                AccountType.CUSTOMER.value,
                isRootDevice = false,
            ) to UserStateCode.SECONDARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION.value,
            UserStateKey(
                SubscriptionStatus.CANCELLED.value,
                isPremium = true,
                AccountType.CUSTOMER.value,
                isRootDevice = false,
            ) to UserStateCode.SECONDARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION.value,
            UserStateKey(
                SubscriptionStatus.EXPIRED.value,
                isPremium = false,
                AccountType.CUSTOMER.value,
                isRootDevice = false,
            ) to UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value,
        )

        /**
         * Builds an active premium [UserInfo] from a purchase.
         */
        public fun fromPurchaseInfo(
            purchase: Purchase,
            forceFreeTrial: Boolean,
            forceSignIn: Boolean,
            encryptSymmetricKey: String,
            statusDate: Long,
        ): UserInfo {
            // The record is always premium, ACTIVE and on the root device; statusDate is fixed at
            // 0 and the statusDate argument is stored as tokenExpiry. An empty encryptSymmetricKey
            // selects the anonymous role and the not-signed-up code; any other value is kept as
            // email and selects the customer role and the signed-up code.
            return UserInfo(
                email = encryptSymmetricKey,
                planType = PlanType.of(purchase.productId).value,
                isPremium = true,
                deviceId = "",
                status = SubscriptionStatus.ACTIVE.value,
                statusDate = 0L,
                subscriptionPlatform = "Android",
                isRootDevice = true,
                userState = isNotSignedUp(encryptSymmetricKey),
                freeTrial = 0,
                storeStatusDate = renewDateOf(purchase),
                userStateMPF = isNotSignedUp(encryptSymmetricKey),
                isMpfEnabled = forceFreeTrial,
                isSignInEnabled = forceSignIn,
                tid = purchase.transactionId,
                role = if (encryptSymmetricKey.isEmpty()) AccountType.ANONYMOUS.value else AccountType.CUSTOMER.value,
                tokenExpiry = statusDate,
                tokenStatus = SubscriptionStatus.ACTIVE.value,
            )
        }

        /**
         * Uses userToken to evaluate eligible [UserStateCode]
         * and returns [UserInfo]
         */
        public fun toEntitlementState(
            userToken: UserTokenDecodedData,
            forceActiveSubscription: Boolean,
            forceFreeTrial: Boolean,
            forceSignIn: Boolean,
            previousUserState: UserInfo,
        ): UserInfo {
            logDebug("multiplatform") { "decoded userToken: $userToken" }
            // forceActiveSubscription makes the record premium even when the token is not.
            val isPremium = userToken.premium || forceActiveSubscription
            // For example, a premium token with EXPIRED or empty status is reported as ACTIVE, and
            // a non-premium token with empty status as FREE.
            val status = evaluateStatus(userToken.status, isPremium)
            // Every role decision below reads only allRoles[0], so the token must carry at least
            // one role, and any later roles are ignored.
            return UserInfo(
                email = userToken.email,
                planType = userToken.plan,
                isPremium = isPremium,
                deviceId = userToken.deviceId,
                status = status,
                statusDate = userToken.statusDate,
                subscriptionPlatform = userToken.subPl,
                isRootDevice = if (userToken.allRoles[0] == AccountType.LOGOUT.value) {
                    // A logout role always counts as the root device.
                    true
                } else if (previousUserState.userState == UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value) {
                    // When the previous state was secondary-expired, its root-device flag is
                    // carried over instead of the token's.
                    previousUserState.isRootDevice
                } else {
                    // Unlike userState, which treats a forced subscription as root, this field
                    // keeps the token's own flag.
                    userToken.isRootDevice
                },
                userState = evaluateEntitlement(userToken, forceActiveSubscription),
                freeTrial = 0,
                storeStatusDate = "",
                userStateMPF = if (previousUserState.userState == UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value) {
                    // The previous MPF code survives while the previous state is
                    // secondary-expired; otherwise it is recomputed from the raw token, ignoring
                    // forceActiveSubscription.
                    previousUserState.userStateMPF
                } else {
                    evaluatePrimaryEntitlement(userToken)
                },
                isMpfEnabled = if (userToken.allRoles[0] == AccountType.CUSTOMER.value) {
                    // The customer role turns on isMpfEnabled and isSignInEnabled whatever
                    // forceFreeTrial and forceSignIn say; other roles take those flags as passed.
                    true
                } else {
                    forceFreeTrial
                },
                isSignInEnabled = if (userToken.allRoles[0] == AccountType.CUSTOMER.value) {
                    true
                } else {
                    forceSignIn
                },
                tid = userToken.tid,
                role = normalizeRole(userToken.allRoles[0]),
                tokenExpiry = userToken.exp,
                tokenStatus = userToken.status,
            )
        }

        /**
         * Only these three exact strings are recognised; any other role, including a differently
         * cased one, becomes anonymous.
         */
        private fun normalizeRole(role: String) = when (role) {
            "customer" -> AccountType.CUSTOMER.value
            "logout" -> AccountType.LOGOUT.value
            "anonymous" -> AccountType.ANONYMOUS.value
            else -> AccountType.ANONYMOUS.value
        }

        /**
         * Looks up the user state code for the token; a forced active subscription
         * counts as premium on the root device.
         */
        private fun evaluateEntitlement(userToken: UserTokenDecodedData, forceActiveSubscription: Boolean): String {
            // Status is normalised first, so an empty status never reaches the table here and the
            // empty-status entries never match. The role is used raw, not through normalizeRole,
            // so an unrecognised role finds no entry. Example: a non-premium token with EXPIRED
            // status on a non-root device, first role AccountType.CUSTOMER.value, forced active,
            // gives (ACTIVE, true, customer, true) and
            // PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.
            val entitlementKey = UserStateKey(
                status = evaluateStatus(userToken.status, userToken.premium || forceActiveSubscription),
                isPremium = userToken.premium || forceActiveSubscription,
                role = if (userToken.allRoles[0] == AccountType.LOGOUT.value) AccountType.ANONYMOUS.value else userToken.allRoles[0],
                isRootDevice = if (!forceActiveSubscription) userToken.isRootDevice else true,
            )
            // With no entry, the empty string becomes userState unchanged.
            return userStateEntitlements[entitlementKey] ?: ""
        }

        /**
         * Both keys exist in the table, so the result is
         * PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP for an empty key and
         * PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP otherwise.
         */
        private fun isNotSignedUp(encryptSymmetricKey: String): String {
            val entitlementKey: UserStateKey = if (encryptSymmetricKey.isEmpty()) {
                UserStateKey(
                    status = SubscriptionStatus.ACTIVE.value,
                    isPremium = true,
                    role = AccountType.ANONYMOUS.value,
                    isRootDevice = true,
                )
            } else {
                UserStateKey(
                    status = SubscriptionStatus.ACTIVE.value,
                    isPremium = true,
                    role = AccountType.CUSTOMER.value,
                    isRootDevice = true,
                )
            }
            return userStateEntitlements[entitlementKey] ?: ""
        }

        /**
         * Unlike evaluateEntitlement, this uses the raw status and premium flag with no forcing,
         * so empty-status entries can match. Example: a logout token, not premium, with empty
         * status gives ("", false, anonymous, true) and FREE_USER_NOT_SIGNED_IN. A premium EXPIRED
         * token matches nothing, since every EXPIRED entry has isPremium false.
         */
        private fun evaluatePrimaryEntitlement(userToken: UserTokenDecodedData): String {
            val entitlementKey = UserStateKey(
                status = userToken.status,
                isPremium = userToken.premium,
                role = if (userToken.allRoles[0] == AccountType.LOGOUT.value) {
                    AccountType.ANONYMOUS.value
                } else {
                    userToken.allRoles[0]
                },
                isRootDevice = if (userToken.allRoles[0] == AccountType.LOGOUT.value) true else userToken.isRootDevice,
            )
            return userStateEntitlements[entitlementKey] ?: ""
        }

        /**
         * Only two cases change the status: premium with empty or EXPIRED becomes ACTIVE, and
         * non-premium with empty becomes FREE; CANCELLED while premium, or EXPIRED while not
         * premium, pass through unchanged.
         */
        private fun evaluateStatus(status: String, isPremium: Boolean): String {
            return if (isPremium && (status.isEmpty() || status == SubscriptionStatus.EXPIRED.value)) {
                SubscriptionStatus.ACTIVE.value
            } else if (!isPremium && status.isEmpty()) {
                SubscriptionStatus.FREE.value
            } else {
                status
            }
        }
    }
}
