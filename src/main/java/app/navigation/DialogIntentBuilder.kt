/*
 * Builds an explicit Intent aimed at activityClass from a FragmentActivity context, then lets the
 * configurer fill it in from a BannerContent and return the Intent used.
 */
package app.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.router.BannerContent
import kotlin.reflect.KClass

class DialogIntentBuilder(
    private val activityClass: KClass<*>,
    private val intentConfigurer: (BannerContent, Intent) -> Intent,
) : (BannerContent, FragmentActivity) -> Intent {
    fun createIntent(
        banner: BannerContent,
        context: FragmentActivity,
    ): Intent {
        val intent = Intent(context, activityClass.java)
        return intentConfigurer(banner, intent)
    }

    /**
     * Calling the builder as a function delegates to createIntent.
     */
    override fun invoke(
        banner: BannerContent,
        context: FragmentActivity,
    ): Intent = createIntent(banner, context)
}
