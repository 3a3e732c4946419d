package app.events5

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow

fun withArgument(
    consumer: Consumer,
    arg: Any?,
): Consumer {
    return OneTimeEvent(arg, consumer)
}

fun runEffect(consumer: Consumer, arg: Any? = Unit): Flow<Any?> {
    val flow = channelFlow<Any?> {
        consumer.consume(arg) { action ->
            trySendBlocking(action)
        }
    }
    // Fusing an unlimited buffer into channelFlow means trySendBlocking never waits on a slow
    // collector.
    return flow.buffer(Channel.UNLIMITED)
}
