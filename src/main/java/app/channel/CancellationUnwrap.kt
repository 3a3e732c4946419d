/*
 * Strips CancellationException wrappers down to the first other cause, or returns the receiver if
 * none exists.
 */
package app.channel

import java.util.concurrent.CancellationException

fun Throwable.unwrapCancellation(): Throwable {
    var child = this
    while (child is CancellationException) {
        if (child == child.cause) return this
        child = child.cause ?: return this
    }
    return child
}
