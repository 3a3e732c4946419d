/*
 * Hosts a MeldaZoFragment in a bound layout and supplies a Router injected through Koin with a
 * FragmentNavHost wrapping this activity. On a fresh start the fragment is added to the content
 * container, carrying the launching intent's action as an argument.
 */
package com.free.vpn.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.free.vpn.R
import com.free.vpn.databinding.ActivityConnectReportBinding
import com.quarato.base.uikit.activity.BaseBindingActivity
import meldazo.MeldaZoFragment
import app.router.Router
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig

class MeldaZoActivity : BaseBindingActivity<ActivityConnectReportBinding>(),
    PrivacyPolicyView {

    override fun getBindingInflater(): (LayoutInflater) -> ActivityConnectReportBinding =
        ActivityConnectReportBinding::inflate

    override val router: Router by inject {
        parametersOf(RouterConfig(this))
    }

    override fun setupViews() {
        // No-op: the screen content is provided by the hosted fragment.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on a fresh start, since after recreation the fragment manager
        // restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = MeldaZoFragment()
                // The intent action may be null, and the fragment receives it as is under
                // "action_key".
                fragment.arguments = bundleOf(
                    "action_key" to intent.action
                )
                add(R.id.content_container, fragment)
                commit()
            }
        }
    }
}
