package events

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.builders.BuilderMapper
import app.events2.NamedFlowFactory
import app.navigation.NamedActivitySource
import app.navigation5.DismissDialogAction
import app.navigation5.ShowDialogAction
import app.router.BannerContent
import app.router.Marker
import app.router.NavigationDispatcher
import app.router.RouteHandler
import kotlin.reflect.KClass

/**
 * Route that shows this dialog class under tag, built and set up by argumentsSetter for the screen
 * it is opened for; the dialog's result is handed back as the bundle made by resultBundle. Its
 * callers (the splash's update dialogs) open it with a replacing navigation while no dialog of it
 * shows, so that one shows it as a forward navigation does, with no dismissal first.
 */
@Suppress("UNCHECKED_CAST")
fun <S : Marker, D : DialogFragment> KClass<D>.createNamed(
    tag: String = java.name,
    resultBundle: (Any?) -> Bundle,
    argumentsSetter: (S, D) -> Unit,
): NavigationDispatcher {
    val show = NamedActivitySource(this, tag, BuilderMapper<BannerContent, DialogFragment>(this) { c, d -> argumentsSetter(c as S, d as D) })
    return NamedFlowFactory.createFlow(
        replace = show,
        push = DismissDialogAction(tag),
        resultPush = ShowDialogAction(tag, resultBundle),
        route = RouteHandler(show::handle),
    )
}
