/*
 * Runs suspend blocks one at a time, in the order they are sent. launchInQueue wraps each block
 * and a deferred result into a message, and a single actor finishes each block before it takes the
 * next. The caller suspends until that deferred completes.
 */
package com.quarato.base.coroutines.queue

import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.coroutineScope

class CoroutinesQueue(
    private val scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext),
    capacity: Int = Channel.RENDEZVOUS
) {

    /**
     * Lazy, so the actor is started in scope only on the first launchInQueue call.
     */
    private val queue: SendChannel<Message> by lazy {
        createMessageActor(scope = scope, capacity = capacity)
    }

    private fun createMessageActor(
        scope: CoroutineScope,
        capacity: Int
    ) = scope.actor<Message>(capacity = capacity) {
        for (message in channel) {
            when (message) {
                is Message.LaunchInQueue<*> -> message.launch()
            }
        }
    }

    suspend fun <T> launchInQueue(block: suspend () -> T): T {
        // This job is a child of the caller's job, so cancelling the caller also cancels the
        // response and the async block.
        val job = SupervisorJob(coroutineContext[Job])

        try {
            val response = CompletableDeferred<T>(job)
            val context = coroutineContext + job
            queue.send(
                Message.LaunchInQueue(
                    response = response,
                    block = {
                        coroutineScope {
                            // The block runs in the caller's context and job, while the actor
                            // awaits it, so later messages still wait.
                            val result = async(context) { block() }
                            try {
                                result.await()
                            } catch (e: CancellationException) {
                                result.cancel(e)
                                throw e
                            }
                        }
                    }
                )
            )
            return response.await()
        } finally {
            job.cancel()
        }
    }

    private sealed class Message {

        class LaunchInQueue<T>(
            private val response: CompletableDeferred<T>,
            val block: suspend () -> T
        ) : Message() {
            suspend fun launch() {
                try {
                    // Skips the block once the caller's finally has cancelled the response.
                    if (!response.isActive) return
                    response.complete(block())
                } catch (e: Throwable) {
                    // Catching everything keeps the actor loop alive, and the caller sees the
                    // error at await.
                    response.completeExceptionally(e)
                }
            }
        }
    }
}
