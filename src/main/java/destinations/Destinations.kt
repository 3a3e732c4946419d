package destinations

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.builders.BuilderMapper
import app.events2.FlowFactory
import app.events2.NamedFlowFactory
import app.navigation.NamedLinkSource
import app.navigation5.PopBackStackWithResultAction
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

/**
 * Shows this fragment, set up by [configure] from the screen marker, on top of the host's container.
 * With [resultBundle], going back with a result hands the fragment result built from it to the
 * screen that waits for it.
 */
@Suppress("UNCHECKED_CAST")
fun <S : BannerContent, F : Fragment> KClass<F>.fragmentDestination(
    resultBundle: ((Nothing) -> Bundle)? = null,
    configure: (S, F) -> Unit = { _, _ -> },
): NavigationDispatcher {
    val tag = java.name
    val source = NamedLinkSource(this, tag, BuilderMapper<BannerContent, Fragment>(this) { screen, fragment -> configure(screen as S, fragment as F) })
    return if (resultBundle == null) NamedFlowFactory.createSimpleFlow(source)
    else NamedFlowFactory.createFlow(replace = source, resultPush = PopBackStackWithResultAction(tag, resultBundle as (Any?) -> Bundle))
}

/**
 * Shows this dialog, set up by [configure] from the screen marker; going back with a result hands the
 * fragment result built by [resultBundle] to the screen that waits for it and dismisses the dialog.
 */
@Suppress("UNCHECKED_CAST")
fun <S : BannerContent, F : DialogFragment> KClass<F>.dialogDestination(
    resultBundle: (Nothing) -> Bundle,
    configure: (S, F) -> Unit = { _, _ -> },
): NavigationDispatcher =
    NamedFlowFactory.createNamed(this, function = resultBundle as (Any?) -> Bundle) { screen, dialog -> configure(screen as S, dialog as F) }
