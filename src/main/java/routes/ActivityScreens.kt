package routes

import androidx.activity.result.ActivityResult
import app.events2.FlowFactory
import app.navigation.ActivityIntentBuilder
import app.navigation.IntentBuilderSource
import app.navigation5.SetResultAction
import app.router.NavigationDispatcher
import kotlin.reflect.KClass

/**
 * Opens [activity] for its screen marker.
 */
fun activityScreen(activity: KClass<*>): NavigationDispatcher = FlowFactory.createFromKClassSimple(activity)

/**
 * Opens [activity]; the value it returns becomes, through [toResult], the result it finishes with.
 */
fun <T> activityScreenForResult(activity: KClass<*>, toResult: (T) -> ActivityResult): NavigationDispatcher =
    FlowFactory.createFlow(
        replace = IntentBuilderSource(ActivityIntentBuilder(activity) { _, intent -> intent }),
        resultPush = SetResultAction(toResult),
    )
