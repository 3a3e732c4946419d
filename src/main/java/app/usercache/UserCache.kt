package app.usercache

import app.user.UserInfo

/** The user last read from the account, kept in memory; a new account clears it. */
class UserCache {
    @Volatile
    var userInfo: UserInfo? = null
        private set

    fun save(userInfo: UserInfo) {
        this.userInfo = userInfo
    }

    fun clear() {
        userInfo = null
    }
}
