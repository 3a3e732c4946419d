package app.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.router.Marker
import kotlin.reflect.KClass

/**
 * Builds an Intent targeting [activityClass] and lets the configurer fill it in from the marker.
 */
class ActivityIntentBuilder(
    private val activityClass: KClass<*>,
    private val intentConfigurer: (Marker, Intent) -> Intent
) : (Marker, FragmentActivity) -> Intent {
    /**
     * The configurer's return value is what callers get, so it may hand back a different intent
     * instead of changing this one.
     */
    fun createIntent(marker: Marker, context: FragmentActivity): Intent {
        val intent = Intent(context, activityClass.java)
        return intentConfigurer(marker, intent)
    }

    /**
     * Lets the builder be passed anywhere a (Marker, FragmentActivity) -> Intent function is
     * expected.
     */
    override fun invoke(marker: Marker, context: FragmentActivity): Intent = createIntent(marker, context)
}
