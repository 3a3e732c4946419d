package tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

abstract class TaskAwait {
    companion object {
        /**
         * Suspends until the task completes and hands back its outcome as a [Result]
         * instead of throwing on failure.
         */
        @JvmStatic
        suspend fun <T> await(task: Task<T>): Result<T> = suspendCancellableCoroutine { cont ->
            task.addOnCanceledListener {
                // A cancelled task cancels the coroutine, so the caller gets a
                // CancellationException instead of a Result.failure.
                cont.cancel()
            }
            task.addOnSuccessListener { result ->
                cont.resume(Result.success(result))
            }
            task.addOnFailureListener { ex ->
                cont.resume(Result.failure(ex))
            }
        }
    }
}
