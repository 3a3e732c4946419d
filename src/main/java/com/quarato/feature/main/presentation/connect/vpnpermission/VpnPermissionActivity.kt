/*
 * Hosts the VPN permission flow in one activity. On a fresh start it reads the "from" extra, maps
 * it to a first screen, and asks the injected router to show that screen in the fragment
 * container. Koin builds the router lazily with a FragmentNavHost bound to this activity. Title
 * changes from the framework are routed to the toolbar's own text view, and the action bar title
 * is left blank.
 */
package com.quarato.feature.main.presentation.connect.vpnpermission

import android.os.Bundle
import android.view.LayoutInflater
import app.navigation.CustomAnimation
import app.navigation2.DisableOtherVpnPermissionScreen
import app.navigation2.EnableVpnPermissionScreen
import app.router.ActionLogger
import app.router.BannerContent as Destination
import app.router.Router
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.main.R
import app.ui.binding2.FragmentContainerBinding as MainVpnPermissionActivityBinding
import navigation.host.CongratulationView
import navigation.host.FragmentNavHost
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class VpnPermissionActivity : BaseBindingActivity<MainVpnPermissionActivityBinding>(),
    CongratulationView {

    /**
     * Koin resolves the router lazily on first access. It receives a FragmentNavHost for this
     * activity, with R.id.fragmentContainer passed as requestCode and the default animation.
     */
    override val router: Router by inject {
        parametersOf(
            FragmentNavHost(
                this,
                requestCode = R.id.fragmentContainer,
                animOptions = CustomAnimation.DEFAULT
            )
        )
    }

    override fun getBindingInflater(): (LayoutInflater) -> MainVpnPermissionActivityBinding =
        MainVpnPermissionActivityBinding::inflate

    private val binding: MainVpnPermissionActivityBinding get() = getBinding()

    override fun setupViews() {
        setupToolbar()
    }

    private fun setupToolbar() {
        with(binding.toolbarSection) {
            setSupportActionBar(toolbar)

            toolbar.apply {
                // Sends the toolbar arrow through the back dispatcher, so registered back
                // callbacks get the same chance to handle it as they do for a system back press.
                setNavigationOnClickListener { navigateBack() }
            }
        }
    }

    private fun navigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun setToolbarTitle(title: String) {
        // Clears the action bar's own title so the text appears only in titleText.
        supportActionBar?.title = ""
        binding.toolbarSection.titleText.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when state is restored, so the start screen is navigated to once and not again
        // on each recreation.
        if (savedInstanceState == null) {
            router.navigate(ActionLogger(resolveRoute()))
        }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)

        // A null title falls back to R.string.title.
        val activityTitle = title?.toString() ?: getString(R.string.title)
        setToolbarTitle(activityTitle)
    }

    companion object {
        // Picks the first screen from the "from" extra the activity was started with.
        private fun VpnPermissionActivity.resolveRoute(): Destination {
            val from = intent.getStringExtra("from")
            // Any other value throws, including a missing extra (null), and that fails onCreate.
            return when (from) {
                "home_side_nav" -> EnableVpnPermissionScreen
                "connect_process" -> DisableOtherVpnPermissionScreen
                else -> throw IllegalArgumentException(
                    "KEY_FROM should be either home_side_nav or connect_process, but was $from"
                )
            }
        }
    }
}
