/*
 * Helpers that wrap values as one-time events and turn a consumer's deliveries into a flow.
 */
@file:JvmName("Effects")

package app.events5

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow

fun <T> withArgument(
    consumer: Consumer<T>,
    arg: T,
): Consumer<T> {
    return OneTimeEvent(arg, consumer)
}

fun <T> toFlow(consumer: Consumer<T>, arg: Any? = Unit): Flow<T> {
    val flow = channelFlow<T> {
        // Each action the consumer hands back is pushed into the flow's channel, and
        // trySendBlocking blocks the calling thread instead of suspending.
        consumer.consume(arg) { action ->
            trySendBlocking(action)
        }
    }
    // An unlimited buffer means the sender never waits on a slow collector.
    return flow.buffer(Channel.UNLIMITED)
}

/**
 * Hands the pending content to action, in the default scope.
 */
fun <T> Consumer<T>.consume(action: (T) -> Unit) = consume(Unit, action)

/**
 * A new event delivering this value once.
 */
fun <T> T.onceOnly(): Consumer<T> = OneTimeEvent(this)

fun <T> T.event(): Consumer<T> = OneTimeEvent(this)

fun <T> effectOf(content: T): Consumer<T> = OneTimeEvent(content)
