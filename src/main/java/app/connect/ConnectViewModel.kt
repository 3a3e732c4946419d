package app.connect

/** The connect screen's view model, as app/connect/di/ConnectModule.kt names it: the screen's [connect.ConnectTea]. */
typealias ConnectViewModel = connect.ConnectTea
