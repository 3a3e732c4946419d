/*
 * Shows a screen explaining the VPN permission, with rich-text title and subtitle, and hands each
 * user action to the base fragment's helpers. The back press goes to closeScreen, the settings
 * button logs and goes to onSettingsOpened, and the contact button logs and goes to openSupport.
 */
package alwayson

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.logging2.NoOpLogger as NoOpSafeLogger
import app.logging2.SafeLogger
import app.ui.binding2.ConstraintScrollBinding
import app.ui.resources.ResourceIds
import app.ui.resources.ResourceStrings
import com.quarato.feature.main.utils.StringToRichTextMapper
import view.util.ViewUtils

class EnableVpnPermissionFragment : AlwaysOnBaseFragment(
    layoutId = ResourceIds.LAYOUT_SERVER_HEADER,
    titleRes = ResourceStrings.enableVpnPermissionName
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is passed as the lifecycle owner, so the callback is removed with the
        // fragment. Because it is created enabled, every system back press reaches closeScreen
        // instead of the default back handling.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeScreen()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view already inflated from the layoutId given to the base class.
        val binding = ConstraintScrollBinding.bind(view)
        // onViewCreated runs while the fragment is attached, so requireContext does not throw
        // here.
        binding.subtitleText.text = StringToRichTextMapper(requireContext())
            .toRichText(ViewUtils.getFragmentString(this, ResourceStrings.enableVpnPermissionSubtitle))
        binding.titleText.text = StringToRichTextMapper(requireContext())
            .toRichText(ViewUtils.getFragmentString(this, ResourceStrings.enableVpnPermissionTitle))

        binding.secondaryButton.setOnClickListener {
            // takeUnless drops the call when the shared logger is the no-op implementation.
            SafeLogger.instance.takeUnless { it is NoOpSafeLogger }?.log(TAG, "Clicked GO TO SETTINGS", false)
            logAnalyticsEvent("user_tap_go_to_settings_at_always_on", true)
            onSettingsOpened()
        }

        binding.primaryButton.setOnClickListener {
            SafeLogger.instance.takeUnless { it is NoOpSafeLogger }?.log(TAG, "Clicked CONTACT US", false)
            openSupport()
        }
    }

    companion object {
        private const val TAG = "EnableVpnPermissionFragment"
    }
}
