package platform

/** Kind of device the app runs on: a TV (leanback or television UI mode) or anything else. */
enum class DeviceType {
    MOBILE,
    TV,
}
