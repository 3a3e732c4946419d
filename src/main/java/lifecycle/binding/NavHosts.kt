package lifecycle.binding

import androidx.fragment.app.Fragment
import navigation.host.CongratulationView

/**
 * The router owner that hosts [fragment]: the nearest parent fragment owning a router, else its
 * activity.
 */
fun navHostOf(fragment: Fragment): CongratulationView =
    generateSequence(fragment.parentFragment) { it.parentFragment }
        .filterIsInstance<CongratulationView>()
        .firstOrNull()
        ?: fragment.requireActivity() as CongratulationView
