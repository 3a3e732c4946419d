package app.permission5

/**
 * The step of the unsecure Wi-Fi protection's permission flow that its screen shows: nothing yet,
 * checking the stored state, asking for the notification permission, then for the location
 * permission (the Wi-Fi name needs it), and the protection turned on.
 */
enum class PermissionScreen {
    Initial,
    Checking,
    Notification,
    Location,
    Activated,
}
