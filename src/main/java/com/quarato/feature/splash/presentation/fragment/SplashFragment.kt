/*
 * Runs a splash screen that turns its lifecycle, navigator results and finished animations into
 * messages for SplashViewModel, and reacts to the state it publishes. onCreate sends StartMsg,
 * starts collecting navigator results and forwards resume and pause events. onViewCreated collects
 * state while the view is at least STARTED and pads the root view for the system bars. A countdown
 * in the state starts an appearance animation on the container's children. A direction in the
 * state is passed to the navigator.
 */
package com.quarato.feature.splash.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import animation.animateAppearance
import animation.forEachChildIndexed
import animation.prepareAppearance
import com.quarato.base.arch.tea.accept
import com.quarato.base.arch.tea.state
import com.quarato.base.navigation.Navigator
import com.quarato.base.utils.lifecycle.lifecycleLazy
import com.quarato.feature.splash.R
import com.quarato.feature.splash.databinding.SplashFragmentBinding
import com.quarato.feature.splash.presentation.activity.SplashActivity
import effect.NavEffectFlow
import insets.doOnApplyWindowInsets
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import model.EffectMsg
import msg.AnimationEndMsg
import msg.BooleanMsg
import msg.FragmentMsg
import msg.NavEffectMsg
import msg.StartMsg
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import result.NavigatorFlowType
import screen.NavigatorOwner
import screen.ScreenRequest
import viewmodel.SplashViewModel

class SplashFragment : Fragment(R.layout.splash_fragment), NavigatorOwner {
    /**
     * The provider lambda reads this same property, so whoever calls it later gets the injected
     * navigator itself.
     */
    override val navigator: Navigator by inject {
        parametersOf(
            ScreenRequest(
                screen = this,
                navigatorProvider = { navigator },
            )
        )
    }

    /**
     * The binding comes from the fragment's view, so it can only be used from onViewCreated
     * onward.
     */
    private val viewBinding by lifecycleLazy(SplashFragmentBinding::bind)

    private val viewModel by viewModel<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException unless the host activity is a SplashActivity.
        viewModel.accept(
            StartMsg(SplashActivity.create(activity = requireActivity() as SplashActivity)),
        )

        observeFlows()

        registerBackHandler()
        // Resume and pause reach the view model as FragmentMsg values, in lifecycle order.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                viewModel.accept(FragmentMsg.resumed())
            }

            override fun onPause(owner: LifecycleOwner) {
                viewModel.accept(FragmentMsg.paused())
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        collectStarted()
        setupWindowInsets()
    }

    private fun registerBackHandler() {
        // Back presses are swallowed while the splash is shown.
        requireActivity().onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = Unit
            }
        )
    }

    private fun launchAnimation(view: View, index: Int, duration: Long) {
        // Each child gets its own coroutine in the view's scope, so three children produce three
        // AnimationEndMsg values, and destroying the view cancels them all.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                view.animateAppearance(index, duration)
            } finally {
                // Reported even when the animation is cancelled.
                viewModel.accept(AnimationEndMsg)
            }
        }
    }

    private fun observeFlows() {
        // These collections start in onCreate, before any view exists, so they use the fragment's
        // lifecycle, not the view's. flowWithLifecycle pauses them below STARTED.
        navigator.results(NavigatorFlowType::class)
            .flowWithLifecycle(lifecycle)
            .map { BooleanMsg(it) }
            .onEach(viewModel::accept)
            .launchIn(lifecycleScope)

        // The emitted value is ignored; every emission sends the same NavEffectMsg.
        navigator.results(NavEffectFlow::class)
            .flowWithLifecycle(lifecycle)
            .onEach { viewModel.accept(NavEffectMsg) }
            .launchIn(lifecycleScope)
    }

    private fun collectStarted() {
        // Collection stops when the view drops below STARTED and starts again when it returns, so
        // the latest state is observed again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .state
                .flowWithLifecycle(
                    lifecycle = viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collectLatest { observeState(it) }
        }
    }

    private fun setupWindowInsets() {
        // Vertical padding is rebuilt from the initial padding on every dispatch, so it does not
        // pile up. With a top padding of 16 and a 24 status bar, top becomes 40 each time. Left
        // and right padding are left as they are.
        viewBinding.root.doOnApplyWindowInsets { view, insets, initialPadding, _ ->
            val typeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val left = view.paddingLeft
            val top = initialPadding.top + typeInsets.top
            val right = view.paddingRight
            val bottom = initialPadding.bottom + typeInsets.bottom

            view.setPadding(left, top, right, bottom)

            return@doOnApplyWindowInsets insets
        }
    }

    private fun observeState(state: EffectMsg) {
        val data = state.events

        data.countdown.observe(
            onSet = ::bindCountdown,
        )

        data.direction.observe(
            onSet = navigator::navigate,
        )
    }

    /**
     * prepareAppearance runs on each child before its animation is launched, and every child uses
     * the countdown as its duration.
     */
    private fun bindCountdown(countdown: Long) {
        viewBinding.container.forEachChildIndexed { view, index ->
            view.prepareAppearance(index)
            launchAnimation(view, index, duration = countdown)
        }
    }
}
