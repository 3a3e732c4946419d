/*
 * Hosts one fragment inside a layout inflated through view binding, and exposes a router resolved
 * by Koin and configured with this activity. On first creation it puts the fragment into the
 * container. After recreation it relies on the fragment the system restores.
 */
package com.quarato.feature.zendera.presentation.activity

import android.os.Bundle
import android.view.LayoutInflater
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.zendera.R
import com.quarato.feature.zendera.databinding.ZendeRaActivityBinding
import app.wifi.toggle.WifiToggleFragment as UnsecureWifiProtectionFragment
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.router.Router

class ZendeRaActivity :
    BaseBindingActivity<ZendeRaActivityBinding>(), PrivacyPolicyView {

    /**
     * The router is built lazily with this activity, so it needs no setup in onCreate.
     */
    override val router: Router by inject {
        // The RouterConfig is passed as an injection parameter so the resolved router receives
        // this exact activity instance.
        parametersOf(
            RouterConfig(activity = this),
        )
    }

    /**
     * Returns the generated binding's inflate function as the inflater the base class asks for.
     */
    override fun getBindingInflater(): (LayoutInflater) -> ZendeRaActivityBinding =
        ZendeRaActivityBinding::inflate

    override fun setupViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment manager restores the earlier fragment by itself, so
        // replacing it again would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, UnsecureWifiProtectionFragment())
                .commit()
        }
    }
}
