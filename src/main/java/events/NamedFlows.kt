package events

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.events2.NamedFlowFactory
import app.router.Marker
import app.router.NavigationDispatcher
import kotlin.reflect.KClass

/**
 * Route that shows this dialog class under tag, built and set up by argumentsSetter for the screen
 * it is opened for; the dialog's result is handed back as the bundle made by resultBundle.
 */
@Suppress("UNCHECKED_CAST")
fun <S : Marker, D : DialogFragment> KClass<D>.createNamed(
    tag: String = java.name,
    resultBundle: (Any?) -> Bundle,
    argumentsSetter: (S, D) -> Unit,
): NavigationDispatcher = NamedFlowFactory.createNamed(
    kc = this,
    s = tag,
    function = resultBundle,
    function1 = argumentsSetter as (Marker, DialogFragment) -> Unit,
)
