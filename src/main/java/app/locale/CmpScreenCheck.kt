/*
 * Builds a popup for a fragment that shows the text SupportStrings.cnt_pn_txt, ties it to the
 * given lifecycle owner and passes its click and dismiss events to the caller's callbacks.
 */
package app.locale

import Ha.t_2
import Ha.v_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.locale2.ArrowPositionRules
import strings.SupportStrings

internal object CmpScreenCheck {

    fun createTooltip(
        fragment: Fragment,
        lifecycleOwner: LifecycleOwner,
        onClick: () -> Unit,
        onDismiss: () -> Unit,
    ): t_2 {
        // requireContext() throws when the fragment is not attached, so this may only run while it
        // is attached.
        return t_2.a_2(fragment.requireContext()).apply {
            t1(200)
            g1(Int.MIN_VALUE)
            h1(false)
            q1(fragment.string(SupportStrings.cnt_pn_txt))
            r1(ArrowPositionRules.ALIGN_ANCHOR)
            s1(12f)
            p1(4)
            m1(4)
            o1(8)
            n1(8)
            e1(4f)
            c1(ArrowPositionRules.ALIGN_BALLOON)
            d1(v_2.FADE)
            i1(lifecycleOwner)
            k1 { onClick() }
            j1 { onDismiss() }
            a()
        }.a()
    }
}
