/*
 * Reads cached user-state codes, a root-device flag and the subscription platform, and packages
 * the flag and platform into a RefreshResult. The two state codes only decide whether the flag is
 * forced on.
 */
package app.subscription4

import app.cache.CacheStore
import app.model.RefreshResult
import app.prefs.PreferenceKeys
import app.usecase.RefreshUseCase
import app.user.SubscriptionStatus
import app.user.UserStateCode

class SubscriptionStatusFetcher(
    private val repository: CacheStore,
) : RefreshUseCase {

    override suspend fun invoke(): RefreshResult {
        val mpfState =
            repository.read(
                PreferenceKeys.mpfUserState,
                UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            )

        val userState =
            repository.read(
                PreferenceKeys.userState,
                UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            )

        // With no stored value the flag defaults to true.
        var isRootDevice = repository.read(PreferenceKeys.isRootDevice, true)
        // For example, mpfState SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION with userState
        // PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP yields true even when false is
        // stored.
        if (
            mpfState == UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value &&
            (
                userState == UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value ||
                    userState == UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value
                )
        ) {
            isRootDevice = true
        }

        val value =
            repository.read(
                PreferenceKeys.subscriptionPlatform,
                SubscriptionStatus.NOT_SUBSCRIBED.value,
            )

        // The state codes are not returned.
        return RefreshResult(isRootDevice, value)
    }
}
