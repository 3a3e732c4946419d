package app.state

import kotlinx.serialization.modules.SerializersModule

/** The content's value serializers (ValueSerializersModule) over the registered kinds of pending values. */
typealias ComponentState = SerializersModule
