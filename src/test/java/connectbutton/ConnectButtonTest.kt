/*
 * Drives a ConnectButton with synthetic touch events under Robolectric. The main looper's clock is
 * advanced between taps, so the tap throttle is checked against virtual time.
 */
package connectbutton

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.free.vpn.view.ConnectButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's connect button: a tap within half a second of the last accepted one is dropped. */
@RunWith(RobolectricTestRunner::class)
class ConnectButtonTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    /**
     * A down and then an up 10 ms later, both at (50, 50), which lies inside the 100×100 bounds
     * set in the test.
     */
    private fun tap(button: ConnectButton) {
        val time = SystemClock.uptimeMillis()
        button.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        button.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 50f, 50f, 0))
    }

    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun aSecondTapWithinHalfASecondIsDropped() {
        val button = ConnectButton(RuntimeEnvironment.getApplication(), null)
        // Gives the button its bounds; without them no touch point would fall inside.
        button.layout(0, 0, 100, 100)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // Moves the clock 1000 ms forward before the first tap.
        pass(1000)

        tap(button)
        // 400 ms is under the half-second gap, so the second tap is dropped.
        pass(400)
        tap(button)
        assertEquals(1, clicks)

        // This tap comes 900 ms after the accepted first tap (400 + 500), so it counts.
        pass(500)
        tap(button)
        assertEquals(2, clicks)

        // A touch released outside the button is no tap.
        pass(600)
        val time = SystemClock.uptimeMillis()
        button.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        // The up event is at x = 150, past the right edge at 100.
        button.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 150f, 50f, 0))
        assertEquals(2, clicks)
    }
}
