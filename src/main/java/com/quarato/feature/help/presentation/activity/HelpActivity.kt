/*
 * Hosts the help feature and picks its first screen from the launch intent's extras. The injected
 * router navigates inside a fragment host bound to this activity. buildRouter maps the help_type
 * extra to a start destination, and onCreate hands it to the router, wrapped in ActionLogger, only
 * on a first launch.
 */
package com.quarato.feature.help.presentation.activity

import android.os.Bundle
import android.view.LayoutInflater
import app.navigation.CustomAnimation
import app.router.ActionLogger
import app.router.BannerContent
import app.router.Router
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.help.databinding.HelpActivityBinding
import help.entities.ContactRoute
import help.entities.TopicsScreen
import navigation.host.CongratulationView
import navigation.host.FragmentNavHost
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import res.StringIds

class HelpActivity : BaseBindingActivity<HelpActivityBinding>(), CongratulationView {

    /**
     * Resolved lazily by Koin on first access, with a FragmentNavHost for this activity passed as
     * the injection parameter.
     */
    override val router: Router by inject {
        parametersOf(
            FragmentNavHost(
                activity = this,
                requestCode = StringIds.helpScreen,
                animOptions = CustomAnimation.DEFAULT
            )
        )
    }

    override fun getBindingInflater(): (LayoutInflater) -> HelpActivityBinding = HelpActivityBinding::inflate

    override fun setupViews() = Unit

    companion object {

        /**
         * A missing or unknown help_type, including null, throws IllegalArgumentException; "faq"
         * also reads launch_origin_shortcut, which defaults to false.
         */
        private fun buildRouter(activity: HelpActivity): BannerContent =
            when (val helpType = activity.intent.getStringExtra("help_type")) {
                "support" -> ContactRoute(helpType)
                "faq" -> TopicsScreen(
                    activity.intent?.getBooleanExtra(
                        "launch_origin_shortcut",
                        false
                    ) ?: false
                )
                else -> throw IllegalArgumentException("helpType should be faq or support, but was $helpType")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity skips this, so the start screen is not navigated to a second time.
        if (savedInstanceState == null) {
            router.navigate(ActionLogger(buildRouter(this)))
        }
    }
}
