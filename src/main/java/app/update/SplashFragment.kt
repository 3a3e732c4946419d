/*
 * Drives a splash screen by forwarding lifecycle, navigation-result and animation events to a
 * ScreenViewModel as messages, and rendering the one-shot events from its SplashViewState. In
 * onCreate it starts loading, sends the launch parameters read from the hosting SplashActivity,
 * subscribes to router results and blocks back presses. Once the view exists, each state runs a
 * width animation or a navigation, and the animation's end is reported back as a message. Start
 * and stop of the fragment send the splash flow and dismiss messages in turn.
 */
package app.update

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.AppOpenAdSlot
import app.ads.DefaultHandler
import app.ads.InterstitialAdSlot
import animation.centerHorizontally
import animation.expandWidth
import animation.measureAfterLayout
import com.quarato.feature.splash.databinding.SplashFragmentBinding
import com.quarato.feature.splash.presentation.activity.SplashActivity
import navigation.host.FragmentNavHost
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.router.Router
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.res.strings.IdRes
import app.screen3.OnAdInitializedMsg
import app.screen3.OnAnimationEndedMsg
import app.screen3.OnForceUpgradeClosed
import app.screen3.OnOfferMigrateClosedMsg
import app.screen3.OnScreenCreatedMsg
import app.screen3.OnSplashAdEventMsg
import app.screen3.SplashScreenFlow.dismissSplashScreen
import app.screen3.SplashScreenFlow.splashScreenFlow
import app.splash.SplashIntentHelper
import app.launch2.SplashViewState
import app.events5.Consumer
import app.events5.accept
import app.events5.currentState
import navigation.host.CongratulationView
import app.screens.ForceMigrateScreen
import app.screens.ForceUpgradeScreen
import viewbinding.viewBinding
import viewmodel.ScreenViewModel

class SplashFragment : Fragment(IdRes.splashFragment), CongratulationView {
    private val viewBinding by viewBinding(SplashFragmentBinding::bind)
    private val presenter: ScreenViewModel by viewModel()
    /**
     * The routerProvider lambda reads router only when the host calls it, so building the
     * FragmentNavHost inside the router's own injection does not touch the property before it is
     * set.
     */
    override val router: Router by inject { parametersOf(FragmentNavHost(this, routerProvider = { router })) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.startLoading()
        // The cast throws if the fragment is hosted by any activity other than SplashActivity;
        // startLoading runs first, so loading is underway before this message arrives.
        presenter.accept(OnScreenCreatedMsg(SplashIntentHelper.readLaunchParams((requireActivity() as SplashActivity))))
        // These subscriptions use the fragment lifecycle, not the view's, so they persist across
        // view recreation and pause while the fragment is below STARTED.
        observeNavigation()
        setupBackPress()
        // Fires on every start and stop, so returning from the background sends the splash flow
        // again.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                presenter.accept(splashScreenFlow())
            }

            override fun onStop(owner: LifecycleOwner) {
                presenter.accept(dismissSplashScreen())
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
    }

    private fun handleState(state: SplashViewState) {
        val events = state.events
        // Both events are consumed once, so a repeated state emission does not restart the
        // animation or repeat a navigation.
        events.showLoadingAnimation.consume { setupItemAnimation(it) }
        events.navigate.consume(action = router::navigate)
    }

    private fun setupItemAnimation(duration: Long) {
        // Waits for layout so the final width is known before the view is centered and grown to
        // it.
        measureAfterLayout(viewBinding.animatedView) { measuredView, finalWidth ->
            centerHorizontally(measuredView, finalWidth)
            measuredView.animateItemView(finalWidth, duration)
        }
    }

    private fun setupBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(BackPressCallback())
    }

    private fun View.animateItemView(targetWidth: Int, animationDuration: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The finally sends OnAnimationEndedMsg even when the coroutine is cancelled because
            // the view is destroyed, so the presenter is not left waiting.
            try {
                expandWidth(this@animateItemView, targetWidth, animationDuration)
            } finally {
                presenter.accept(OnAnimationEndedMsg)
            }
        }
    }

    private fun observeNavigation() {
        router.getResult(DefaultHandler::class)
            .flowWithLifecycle(lifecycle)
            // The ad handler screen returns whether the ads were initialized.
            .map { OnAdInitializedMsg(it as Boolean) }
            .onEach(presenter::accept)
            .launchIn(lifecycleScope)
        router.getResult(ForceUpgradeScreen::class)
            .flowWithLifecycle(lifecycle)
            .onEach { presenter.accept(OnForceUpgradeClosed.instance) }
            .launchIn(lifecycleScope)
        router.getResult(ForceMigrateScreen::class)
            .flowWithLifecycle(lifecycle)
            .onEach { presenter.accept(OnOfferMigrateClosedMsg) }
            .launchIn(lifecycleScope)
        // The events of the splash's ad screens, each taken once by the splash.
        for (adScreen in listOf(AppOpenAdSlot::class, InterstitialAdSlot::class)) {
            router.getResult(adScreen)
                .flowWithLifecycle(lifecycle)
                .onEach { events ->
                    @Suppress("UNCHECKED_CAST")
                    (events as Consumer<Any?>).consume(SplashFragment::class.java.name) { presenter.accept(OnSplashAdEventMsg(it)) }
                }
                .launchIn(lifecycleScope)
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts with the latest
            // state after it returns.
            presenter.currentState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { handleState(it) }
        }
    }

    // Swallows back presses while the splash screen is shown.
    @Suppress("EmptyFunctionBlock")
    private class BackPressCallback : OnBackPressedCallback(true) {
        /**
         * Registered without a lifecycle owner and enabled from creation, this callback stays
         * active for the activity's life, so back presses never reach the default handling.
         */
        override fun handleOnBackPressed() {
        }
    }
}
