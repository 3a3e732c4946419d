/*
 * Takes the URI from the launching intent, wraps it in an OpenDeepLinkAction and hands it to the
 * view model, then passes the navigate entry of each state the view model emits to consume with
 * router::navigate. The router comes lazily from Koin, which receives a RouterConfig wrapping this
 * activity as its parameter.
 */
package com.quarato.base.navigation.androiddeeplink.presentation.activity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig
import app.deeplink2.DeepLinkViewState
import app.deeplink3.OnScreenCreatedMsg as OpenDeepLinkAction
import starter.DeeplinkStarter as DeepLinkViewModel
import app.router.Router
import app.events5.accept
import app.events5.consume
import app.events5.currentState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Handles deep links by dispatching them to TEA infrastructure. This activity renders nothing
 * and acts as a pass-through.
 */
public class DeepLinkActivity : AppCompatActivity(), PrivacyPolicyView {

    /**
     * Synchronized lazy creation builds the router once, on first use, after the activity instance
     * exists to be wrapped.
     */
    override val router: Router by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val routerConfig = RouterConfig(activity = this)
        getKoin().get<Router>(parameters = { parametersOf(routerConfig) })
    }

    private val viewModel: DeepLinkViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        observeState()
        // A non-null bundle means the activity is being recreated, for example after rotation, so
        // the link was already sent and is not sent a second time.
        if (savedInstanceState == null) {
            dispatchDeepLink()
        }
    }

    private fun dispatchDeepLink() {
        // With no data URI, the IllegalArgumentException is thrown out of onCreate.
        val uri = intent?.data ?: throw IllegalArgumentException("No uri is specified for the Deep Link screen")
        // The link opens the app afresh when this screen starts its task.
        val action = OpenDeepLinkAction(
            link = uri.toString(),
            isFreshStart = isTaskRoot,
        )
        viewModel.accept(action)
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection pauses while the activity is below STARTED, and collectLatest drops an
            // unfinished render when a newer state arrives.
            viewModel.currentState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::renderState)
        }
    }

    private fun renderState(state: DeepLinkViewState) {
        state.navigate.consume(action = router::navigate)
    }
}
