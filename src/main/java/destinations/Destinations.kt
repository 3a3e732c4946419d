package destinations

import android.content.Intent
import app.events2.FlowFactory
import app.router.BannerContent
import app.router.NavigationDispatcher
import kotlin.reflect.KClass

/**
 * Opens this activity for its screen marker; the intent carries no extras.
 */
fun KClass<*>.createActivityFlow(): NavigationDispatcher = FlowFactory.createFromKClassSimple(this)

/**
 * Opens this activity, with the extras that [configure] puts on the intent from the screen marker.
 */
fun <S : BannerContent> KClass<*>.activityDestination(configure: (S, Intent) -> Intent = { _, intent -> intent }): NavigationDispatcher =
    FlowFactory.createFromKClassSimple(this) { screen, intent ->
        @Suppress("UNCHECKED_CAST")
        configure(screen as S, intent)
    }

fun activityDestination(activity: KClass<*>): NavigationDispatcher = activity.createActivityFlow()
