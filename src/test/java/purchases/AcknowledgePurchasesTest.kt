/*
 * Seeds the object store with one unacknowledged subscription purchase, runs
 * PurchaseHistoryLoader, and checks that exactly one acknowledgement job is enqueued as unique
 * work. The loader runs on Dispatchers.Default while the test thread idles the main looper in 50
 * ms steps, so main-thread work the loader posts can run meanwhile. The unique-work name and both
 * tags are compared as exact strings.
 */
package purchases

import android.os.Looper
import android.provider.Settings
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.store.ObjectStore
import app.subs.usecase.PurchaseHistoryLoader
import cache.Cache
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A bought plan that the store has not acknowledged yet: the paywall's purchase refresh tries to acknowledge it,
 * the store (unavailable here) refuses, so the program schedules AcknowledgePurchasesWorker to try again later.
 */
@RunWith(RobolectricTestRunner::class)
class AcknowledgePurchasesTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun anUnacknowledgedPurchaseIsLeftToTheAcknowledgementWorker() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val koin = GlobalContext.get()
        // The purchase JSON has acknowledged false and purchaseState 0. The second argument is the
        // empty signature the billing library's constructor takes.
        val bought = Purchase("""{"orderId":"GPA.1","productId":"month01","purchaseState":0,"purchaseToken":"tok","acknowledged":false}""", "")
        // copy replaces only the purchases map, putting the single purchase under the subs key
        // with no timestamp, and keeps the rest of the stored state.
        runBlocking { koin.get<ObjectStore>().store { it.copy(purchases = mapOf("subs" to Cache.withoutTimestamp(listOf(bought)))) } }

        val refresh = CoroutineScope(Dispatchers.Default).async { koin.get<PurchaseHistoryLoader>()() }
        // Rather than awaiting the deferred, the loop idles the main looper until it completes, so
        // work the loader puts on the main thread is not left waiting.
        while (!refresh.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

        val work = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork("com.quarato.base.purchase.data.repository.ACKNOWLEDGE_PURCHASES_JOB").get()
        assertEquals(1, work.size)
        // ENQUEUED means the job is scheduled but has not run; the acknowledgement is left for
        // later.
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
        assertEquals(setOf("com.quarato.base.purchase.data.work.AcknowledgePurchasesWorker",
            "com.quarato.base.purchase.data.repository.ACKNOWLEDGE_PURCHASES_JOB"), work[0].tags)
    }
}
