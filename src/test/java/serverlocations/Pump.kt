package serverlocations

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs [block] off the main thread while the main looper runs (the program's remote config answers on it), up to a minute. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> awaitWhileLooping(block: suspend () -> T): T {
    val job = GlobalScope.async(Dispatchers.IO) { block() }
    for (step in 0 until 600) {
        if (job.isCompleted) break
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }
    check(job.isCompleted) { "no answer within a minute" }
    return runBlocking { job.await() }
}
