/*
 * Reports this app's own network traffic as a cold flow that samples the per-UID TrafficStats
 * counters once a second. On each tick it first works out per-second rates from how much the
 * counters grew since the previous tick. It then reads fresh counters to get running totals
 * against a baseline taken when collection starts, and formats every figure in binary (1024)
 * units. Those fresh readings become the next tick's starting point. The loop never ends by
 * itself; it stops when the collector is cancelled during the delay.
 */
package network.traffic

import android.content.Context
import android.net.TrafficStats
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToLong

class NetworkSpeedMonitor(private val context: Context) {

    // Emits the totals since collection started and the per-second rates, once a second.
    fun speedFlow(): Flow<TrafficSample> = flow {
        // The totals baseline is read once per collection, so each collector sees totals counted
        // from its own start.
        val startRx = readRxBytes()
        val startTx = readTxBytes()
        var prevRx = readRxBytes()
        var prevTx = readTxBytes()
        var prevTimeMillis = SystemClock.elapsedRealtime()

        while (true) {
            delay(1000L)

            // The rate helpers read the counters again themselves, so the rate window ends
            // slightly before the currentRx and currentTx readings below.
            val rxSpeedBps = computeRxRate(prevRx, prevTimeMillis)
            val txSpeedBps = computeTxRate(prevTx, prevTimeMillis)

            val currentRx = readRxBytes()
            val currentTx = readTxBytes()
            val nowMillis = SystemClock.elapsedRealtime()

            emit(
                TrafficSample(
                    downloadedTotal = formatByteCount(currentRx - startRx),
                    uploadedTotal = formatByteCount(currentTx - startTx),
                    downloadSpeed = formatByteCount(rxSpeedBps.roundToLong()),
                    uploadSpeed = formatByteCount(txSpeedBps.roundToLong())
                )
            )

            prevRx = currentRx
            prevTx = currentTx
            prevTimeMillis = nowMillis
        }
    }.flowOn(Dispatchers.Default)

    private fun computeRxRate(prevRxBytes: Long, prevTimeMillis: Long): Double {
        val deltaTimeMillis = SystemClock.elapsedRealtime() - prevTimeMillis
        val deltaRxBytes = readRxBytes() - prevRxBytes
        return bytesPerSecond(deltaRxBytes, deltaTimeMillis)
    }

    private fun bytesPerSecond(deltaBytes: Long, deltaMillis: Long): Double {
        if (deltaBytes == 0L) return 0.0
        // The let's factor is unused, so this is deltaBytes divided by elapsed seconds: 5000 bytes
        // over 1250 ms gives 4000.0.
        return deltaBytes / 1e3.let { factor -> (deltaMillis * 1.0 / 1e3) }
    }

    private fun computeTxRate(prevTxBytes: Long, prevTimeMillis: Long): Double {
        val deltaTimeMillis = SystemClock.elapsedRealtime() - prevTimeMillis
        val deltaTxBytes = readTxBytes() - prevTxBytes
        return bytesPerSecond(deltaTxBytes, deltaTimeMillis)
    }

    private fun formatByteCount(bytes: Long): String {
        // Values below 1024, negatives included, print as plain bytes with no prefix.
        if (bytes < 1024) return "$bytes B"
        // exp is the largest power of 1024 that fits. For example, 1536 gives exp 1, prefix K and
        // value 1.5, printed with no decimals as "2 KB", while 1572864 gives exp 2 and prints "1.5
        // MB".
        val exp = (ln(bytes.toDouble()) / ln(1024.0)).toInt()
        val prefix = "KMGTPE"[exp - 1].toString()
        val value = bytes / 1024.0.pow(exp.toDouble())
        return when (prefix) {
            "K" -> String.format(Locale.ENGLISH, "%.0f %sB", value, prefix)
            else -> String.format(Locale.ENGLISH, "%.1f %sB", value, prefix)
        }
    }

    private fun readRxBytes(): Long {
        val uid = context.applicationInfo.uid
        val bytes = TrafficStats.getUidRxBytes(uid)
        // The UNSUPPORTED sentinel is mapped to 0, so deltas and totals become zero instead of
        // being computed from the sentinel.
        return if (bytes == TrafficStats.UNSUPPORTED.toLong()) 0 else bytes
    }

    private fun readTxBytes(): Long {
        val uid = context.applicationInfo.uid
        val bytes = TrafficStats.getUidTxBytes(uid)
        return if (bytes == TrafficStats.UNSUPPORTED.toLong()) 0 else bytes
    }
}
