package app.analytics2

/** [StateUpdateDispatcher]'s name for the in-app message state's channel. */
typealias AdUnitSource = messaging.InAppMessageChannel
