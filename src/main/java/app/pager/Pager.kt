/*
 * Persists one UserInfo field by field: save writes each field under its own preference key, and
 * load reads each one back. When a key was never stored, load falls back to that field's value in
 * a freshly built free user. The two methods must list the same keys, so a field added to UserInfo
 * needs both a put in save and a get in load.
 */
package app.pager

import app.prefs.PreferenceKeys
import app.prefs.Preferences
import app.user.UserInfo
import app.user.UserInfoFactory

/**
 * The account's user as this device keeps it: each field of [UserInfo] under its key of
 * [PreferenceKeys] in the encrypted preferences; a field never stored reads as a free user's.
 */
class Pager(private val preferences: Preferences) {

    suspend fun load(): UserInfo {
        // Built with mpfEnabled and signInEnabled false, so an install that never saved reads both
        // flags as false and every other field as the factory's default.
        val free = UserInfoFactory.defaultUserInfo(mpfEnabled = false, signInEnabled = false)
        return with(preferences) {
            // Starting from copy keeps any UserInfo field that has no key here at its free-user
            // value.
            free.copy(
                email = get(PreferenceKeys.email, free.email),
                planType = get(PreferenceKeys.planType, free.planType),
                isPremium = get(PreferenceKeys.isPremium, free.isPremium),
                deviceId = get(PreferenceKeys.deviceId, free.deviceId),
                status = get(PreferenceKeys.status, free.status),
                statusDate = get(PreferenceKeys.statusDate, free.statusDate),
                subscriptionPlatform = get(PreferenceKeys.subscriptionPlatform, free.subscriptionPlatform),
                isRootDevice = get(PreferenceKeys.isRootDevice, free.isRootDevice),
                userState = get(PreferenceKeys.userState, free.userState),
                freeTrial = get(PreferenceKeys.freeTrial, free.freeTrial),
                storeStatusDate = get(PreferenceKeys.subscriptionRenewEndStoreDate, free.storeStatusDate),
                userStateMPF = get(PreferenceKeys.mpfUserState, free.userStateMPF),
                isMpfEnabled = get(PreferenceKeys.mpfEnabled, free.isMpfEnabled),
                isSignInEnabled = get(PreferenceKeys.signInEnabled, free.isSignInEnabled),
                tid = get(PreferenceKeys.tId, free.tid),
                role = get(PreferenceKeys.role, free.role),
                tokenExpiry = get(PreferenceKeys.tokenExpiry, free.tokenExpiry),
            )
        }
    }

    /**
     * Each put writes one key, and load reads the same keys one to one.
     */
    suspend fun save(userInfo: UserInfo) = with(preferences) {
        put(PreferenceKeys.email, userInfo.email)
        put(PreferenceKeys.planType, userInfo.planType)
        put(PreferenceKeys.isPremium, userInfo.isPremium)
        put(PreferenceKeys.deviceId, userInfo.deviceId)
        put(PreferenceKeys.status, userInfo.status)
        put(PreferenceKeys.statusDate, userInfo.statusDate)
        put(PreferenceKeys.subscriptionPlatform, userInfo.subscriptionPlatform)
        put(PreferenceKeys.isRootDevice, userInfo.isRootDevice)
        put(PreferenceKeys.userState, userInfo.userState)
        put(PreferenceKeys.freeTrial, userInfo.freeTrial)
        // storeStatusDate is stored under subscriptionRenewEndStoreDate and userStateMPF under
        // mpfUserState, and load reads those same keys, so renaming a key on one side alone loses
        // the stored value.
        put(PreferenceKeys.subscriptionRenewEndStoreDate, userInfo.storeStatusDate)
        put(PreferenceKeys.mpfUserState, userInfo.userStateMPF)
        put(PreferenceKeys.mpfEnabled, userInfo.isMpfEnabled)
        put(PreferenceKeys.signInEnabled, userInfo.isSignInEnabled)
        put(PreferenceKeys.tId, userInfo.tid)
        put(PreferenceKeys.role, userInfo.role)
        put(PreferenceKeys.tokenExpiry, userInfo.tokenExpiry)
    }
}
