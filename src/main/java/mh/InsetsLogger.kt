package mh

import android.util.Log

/**
 * Debug trace of the system bar insets applied as padding.
 */
object InsetsLogger {
    private const val TAG = "Insets"

    fun log(top: Int, bottom: Int) {
        Log.d(TAG, "system bars: top=$top bottom=$bottom")
    }
}
