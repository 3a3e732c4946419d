package app.dorbeto

import androidx.fragment.app.FragmentActivity
import app.actions.Action2

/** Shows the multi-device dialog for a user type and hands the action the user chose to [callback]. */
interface StartupFlow {
    fun show2(activity: FragmentActivity, userType: String, callback: (Action2) -> Unit)
}
