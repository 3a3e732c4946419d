package app.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.router.Marker

/**
 * Builds an Intent without a target class and lets the configurer fill it in from the marker.
 */
class ImplicitIntentBuilder(
    private val intentConfigurer: (Marker, Intent) -> Intent
) : (Marker, FragmentActivity) -> Intent {
    /**
     * The context is never used; the intent starts with no component, so the configurer alone
     * decides where it goes.
     */
    fun createIntent(marker: Marker, context: FragmentActivity): Intent {
        val intent = Intent() // Implicit intent has no explicit class
        return intentConfigurer(marker, intent)
    }

    override fun invoke(marker: Marker, context: FragmentActivity): Intent = createIntent(marker, context)
}
