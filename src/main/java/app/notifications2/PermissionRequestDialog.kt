package app.notifications2

import android.app.Dialog
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.wifi.toggle.WifiToggleViewModel
import com.free.vpn.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Asks, for the unsecure Wi-Fi protection screen that shows it (its parent fragment), for one
 * runtime permission: Allow opens the system's prompt and the screen goes on with the answer;
 * Cancel, or leaving the dialog, turns the protection off and tells the screen
 * ("permission_dialog_cancelled"); a configuration change, which makes the dialog anew, does not.
 */
internal abstract class PermissionRequestDialog(
    private val title: Int,
    private val message: Int,
) : DialogFragment() {

    /** The permission to ask for; null when this Android version grants it without asking. */
    abstract fun permission(): String?

    private val viewModel: WifiToggleViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private var answered = false

    // The screen goes on when it resumes after the system's prompt (WifiToggleFragment.onResume).
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.wifi_permission_allow) { _, _ ->
                answered = true
                val permission = permission()
                if (permission != null) request.launch(permission)
            }
            .setNegativeButton(R.string.wifi_permission_cancel, null)
            .create()

    override fun onDestroy() {
        if (!answered && !requireActivity().isChangingConfigurations) {
            viewModel.disableProtection()
            parentFragmentManager.setFragmentResult("permission_dialog_cancelled", Bundle.EMPTY)
        }
        super.onDestroy()
    }
}
