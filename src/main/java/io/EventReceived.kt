package io

import app.advertising.AdScreenEvent
import message.ServerListMessage

/** A full-screen ad's event that the router delivered to the server location screen. */
data class EventReceived(val event: AdScreenEvent) : ServerListMessage
