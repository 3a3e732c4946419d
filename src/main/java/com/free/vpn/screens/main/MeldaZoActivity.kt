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
import android.content.Intent
import app.check.PaywallComponent
import app.core.singleton.ConnectionStartedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.events2.FlowFactory
import app.handler3.TitleFormatter
import app.router.BannerContent
import app.router.NavigationDispatcher
import di3.BackNavigationModuleFactory
import meldazo.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pk.MeldaZoModule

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
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = MeldaZoFragment()
                // Forwards the launching intent's action to the fragment; it can be null.
                fragment.arguments = bundleOf(
                    "action_key" to intent.action
                )
                add(R.id.content_container, fragment)
                commit()
            }
        }
    }
}

/** The connection report's definitions, moved from app/di5/ConnectModule.kt until this file builds; they join ConnectModule again then. */
fun registerConnectionReport(builder: org.koin.core.module.Module) {
            // The started and stopped report routes both open MeldaZoActivity. Only the
            // intent action set by their initializers tells the two apart.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = ConnectionStartedReportScreen::class,
                factory = MeldaZoRouteFactory::createMeldaZoRoute,
            )

            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = ConnectionStoppedReportScreen::class,
                factory = DisconnectReportRouteFactory::createDisconnectReportRoute,
            )

            builder.include(MeldaZoModule.createModule())
            builder.factory { params -> ConnectStateFactory.createConnectState(this, params) }
}

private object ConnectStateFactory {
            /**
             * params is ignored, and both dependencies are looked up in scope on every call.
             */
            fun createConnectState(scope: Scope, params: ParametersHolder): HomeViewModel {
                return HomeViewModel(
                    dataSource = scope.get<PaywallComponent>(),
                    stringProvider = scope.get<TitleFormatter>(),
                )
            }
        }

private object MeldaZoRouteFactory {
            fun createMeldaZoRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MeldaZoActivity::class,
                    function = ConnectIntentInitializer::applyConnectAction,
                )
            }

    private object ConnectIntentInitializer {
                fun applyConnectAction(
                    screen: BannerContent,
                    intent: Intent,
                ): Intent {
                    // "CONNECT" marks the report as the connection-started case. It must differ
                    // from the "DISCONNECT" set for the stopped screen.
                    intent.action = "CONNECT"
                    return intent
                }
            }
        }

private object DisconnectReportRouteFactory {
            fun createDisconnectReportRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MeldaZoActivity::class,
                    function = DisconnectIntentInitializer::applyDisconnectAction,
                )
            }

    private object DisconnectIntentInitializer {
                fun applyDisconnectAction(
                    screen: BannerContent,
                    intent: Intent,
                ): Intent {
                    screen as ConnectionStoppedReportScreen
                    // Only a back-stack stopped report opens without animation. The started report
                    // never adds this flag.
                    if (screen.isBackStackScreen) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    intent.action = "DISCONNECT"
                    return intent
                }
            }
        }
    }

