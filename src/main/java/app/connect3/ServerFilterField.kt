package app.connect3

enum class ServerFilterField(val key: String) {
    /**
     * Keys differ from constant names, for example COUNTRY uses "region" and IS_VIP uses "vip".
     * Match on key, not name.
     */
    APP("app"),
    COUNTRY("region"),
    IS_VIP("vip"),
    HASH("hash"),
}
