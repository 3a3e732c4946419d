/*
 * Always-on screen that asks the user to turn off another VPN's always-on setting. It fills four
 * titled sections from string resources and logs analytics events when it appears, on back press
 * and on the button tap. The button hands off to the base class to open the system VPN settings,
 * and the base class's state observer closes the screen after that.
 */
package alwayson

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.text.parseAsHtml
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.ui.binding2.ScrollableLayoutBinding
import app.ui.resources.getFragmentString
import permissions.R

class DisableOtherVpnPermissionFragment :
    AlwaysOnBaseFragment(layoutId = R.layout.layout_server_item, titleRes = R.string.disable_other_vpn_title) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled from the start, so back always logs the tap and finishes the
        // activity instead of the default back handling. Registering it with this fragment as
        // lifecycle owner removes it when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logAnalyticsEvent("user_tap_back_disable_always_on")
                closeScreen()
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only this appearance event passes doDropNext as true. The flag goes unchanged to the
        // view model's setConnectMode.
        logAnalyticsEvent("disable_other_always_on_screen_appears", true)

        val binding = ScrollableLayoutBinding.bind(view)

        binding.bindTexts()

        binding.button.setOnClickListener { onOpenSettingsClick(binding) }
    }

    //region data binding

    private fun ScrollableLayoutBinding.bindTexts() {
        with(firstSection) {
            titleText.text = R.string.disable_other_vpn_section1_title.getFragmentString()
            subtitleText.text = R.string.disable_other_vpn_section1_description.getFragmentString()
        }
        with(secondSection) {
            titleText.text = R.string.disable_other_vpn_section2_title.getFragmentString()
            subtitleText.text = R.string.disable_other_vpn_section2_description.getFragmentString()
        }
        with(thirdSection) {
            titleText.text = R.string.disable_other_vpn_section3_title.getFragmentString()
            subtitleText.text =
                R.string.disable_other_vpn_section3_description.getFragmentString()
                    .parseAsHtml()
        }
        with(fourthSection) {
            titleText.text = R.string.disable_other_vpn_section4_title.getFragmentString()
            subtitleText.text = R.string.disable_other_vpn_section4_description.getFragmentString()
        }
    }

    //endregion

    //region click handlers

    private fun onOpenSettingsClick(binding: ScrollableLayoutBinding) {
        // The debug line is written only when the logger instance is not a NoOpLogger.
        SafeLogger.instance()
            .takeUnless { it is NoOpLogger }
            ?.log("DisableOtherVpnPermissionFragment", "Clicked OPEN VPN SETTINGS", false)

        logAnalyticsEvent("user_tap_vpn_settings_disable_always_on")

        // This sets the base class's settingsOpened flag and opens the settings flow. From then
        // on, a change out of Blocked finishes the activity.
        onSettingsOpened()
    }

    //endregion
}
