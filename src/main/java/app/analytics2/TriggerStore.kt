package app.analytics2

/** Where in-app message triggers are set: the push and in-app message SDK. */
typealias TriggerStore = app.support.sdk.SupportSdk
