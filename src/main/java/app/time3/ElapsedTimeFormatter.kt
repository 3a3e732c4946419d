package app.time3

import java.util.Locale
import kotlin.time.Duration

class ElapsedTimeFormatter private constructor() {

    fun format(timeElapsed: Duration): String = timeElapsed.toComponents { hours, minutes, seconds, _ ->
        // The hours field is only shown once it is non-zero
        val str = if (hours > 0) "%3\$02d:%1\$02d:%2\$02d" else "%1\$02d:%2\$02d"
        // Arguments are minutes, seconds, hours, so %3$ picks hours. For example, hours=1,
        // minutes=5, seconds=9 gives "01:05:09". Locale.US keeps the digits ASCII.
        String.format(Locale.US, str, minutes, seconds, hours)
    }

    companion object {
        @JvmField
        val instance = ElapsedTimeFormatter()
    }
}
