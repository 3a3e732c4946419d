/*
 * Shows a non-cancelable confirmation dialog for a reconnect, drives its texts and navigation from
 * a view model's state stream, and registers how the navigation layer opens it and reads its
 * answer. onCreate reads the "type" argument and sends it to the view model. After that, clicks
 * and start/stop messages go to the view model, and each new state is redrawn by renderState. The
 * bundle helpers come in pairs: typeToBundle writes the string that confirmationType reads, and
 * stateToBundle writes the "confirmed" flag that stateFromBundle reads.
 */
package app.disconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.analytics.events.CancelMessage
import app.analytics.events.DialogFactory
import app.analytics.events.OkMessage
import app.analytics.events.OnScreenCreatedMsg
import app.binding.ButtonPanelBinding
import app.events5.currentState
import app.events5.dispatch
import app.navigation2.ConfirmationType
import app.navigation2.ReconnectConfirmation
import app.router.Router
import app.state8.ConfirmationViewState
import com.free.vpn.R
import com.quarato.base.navigation.android.fragment.NavHostFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycle.binding.FragmentHelper as RouterProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import view.util.setTextRes
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import app.dispatch2.ClassKeys
import app.events2.NamedFlowFactory
import app.router.NavigationDispatcher
import app.router.ScreenSpec
import app.router.Marker
import args.BundleArgsMapper as ResultBundleAdapter
import di3.BackNavigationModuleFactory

class DisconnectConfirmFragment : DialogFragment() {
    private val viewBinding by viewBinding(ButtonPanelBinding::bind)
    private val viewModel by viewModel<DisconnectConfirmViewModel>()
    /**
     * The nested host is looked up on every access by the container's id. The cast fails unless
     * the view exists and holds a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment
        get() = childFragmentManager.findFragmentById(viewBinding.fragmentContainer.id) as NavHostFragment
    /**
     * The router is resolved again on every access rather than cached.
     */
    private val router: Router
        get() = RouterProvider.routerOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Base_Theme_DesignSystem)
        // Back presses and outside touches do not dismiss the dialog, so it leaves only through
        // navigation from the state stream.
        isCancelable = false
        // This needs arguments set by bindArguments. A missing or unknown type throws here, before
        // any view is made.
        viewModel.dispatch(OnScreenCreatedMsg(confirmationType()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirmation, container, false)
    }

    override fun onStart() {
        super.onStart()
        viewModel.dispatch(DialogFactory.createCancelable())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(DialogFactory.createConfirmable())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.secondButton.setOnClickListener(::onCancelClicked)
        viewBinding.firstButton.setOnClickListener(::onConfirmClicked)

        viewLifecycleOwner.lifecycleScope.launch {
            // States are collected only while the view is at least STARTED. Collection stops in
            // onStop and restarts in onStart, so a state seen again after a restart is rendered
            // again.
            viewModel.currentState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::renderState)
        }
    }

    private fun renderState(state: ConfirmationViewState) = with(viewBinding) {
        messageText.setTextRes(state.screen.getMessageResource())
        secondButton.setTextRes(state.screen.getTitleResource())

        // navigate goes to the router that owns this dialog, while bannerNavigate goes to the
        // router of the nested host inside fragmentContainer.
        state.navigate.consume { router.navigate(it) }
        state.bannerNavigate.consume { navHostFragment.router.navigate(it) }
    }

    private fun onConfirmClicked(view: View) {
        viewModel.dispatch(CancelMessage.INSTANCE)
    }

    private fun onCancelClicked(view: View) {
        viewModel.dispatch(OkMessage.INSTANCE)
    }

    companion object {
        /**
         * Extra value(s):
         * - boolean confirmed
         */
        fun stateToBundle(value: ConfirmationType.Result): Bundle = when (value) {
            is ConfirmationType.Result.Ok -> bundleOf("confirmed" to true)
            ConfirmationType.Result.Cancel -> bundleOf("confirmed" to false)
        }

        /**
         * Only ReconnectConfirmation maps to "reconnect_confirmation", the one string
         * confirmationType accepts. Any other type throws.
         */
        fun ConfirmationType.typeToBundle(): Bundle = when (this) {
            ReconnectConfirmation -> bundleOf("type" to "reconnect_confirmation")
            else -> throw IllegalArgumentException("Unsupported screen $this")
        }

        /**
         * getBoolean yields false when the key is absent, so an empty bundle reads as Cancel.
         */
        fun stateFromBundle(bundle: Bundle): ConfirmationType.Result {
            return if (bundle.getBoolean("confirmed")) {
                ConfirmationType.Result.Ok
            } else {
                ConfirmationType.Result.Cancel
            }
        }

        private fun DisconnectConfirmFragment.confirmationType(): ConfirmationType {
            // getString gives null for a missing key, and null falls to the else branch and
            // throws.
            val type = requireArguments().getString("type")
            return when (type) {
                "reconnect_confirmation" -> ReconnectConfirmation
                else -> throw IllegalArgumentException("Unsupported type $type")
            }
        }

        /**
         * Any type other than ReconnectConfirmation falls back to message_disconnection for both
         * title and message.
         */
        private fun ConfirmationType.getTitleResource(): Int = when (this) {
            ReconnectConfirmation -> 2132018174
            else -> R.string.message_disconnection
        }

        private fun ConfirmationType.getMessageResource(): Int {
            return when (this) {
                ReconnectConfirmation -> R.string.disconnect_popup_text_reconnect
                else -> R.string.message_disconnection
            }
        }
    }
}

/** The reconnect confirmation's route and spec (app/di5/MainModule.kt registers them). */
fun registerReconnectConfirmation(builder: Module) {
            // The route factory is registered as a singleton for the ReconnectConfirmation type.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = ReconnectConfirmation::class,
                factory = ConfirmationRouteFactory::createConfirmationRoute,
            )

            // Screen spec for the reconnect confirmation, keyed by its class and bound as ScreenSpec
            builder.single(ClassKeys.keyOf(ReconnectConfirmation::class)) {
                // The filter accepts every key, and results come back through ResultBundleReader,
                // which uses stateFromBundle.
                ScreenSpec(ReconnectConfirmation::class, AlwaysTrueFilter::alwaysTrue, ResultBundleAdapter(ResultBundleReader::readResult))
            } bind ScreenSpec::class
}

private object ConfirmationRouteFactory {
            /**
             * The dispatcher pairs the fragment class with a result writer and an argument binder.
             * The writer casts the result to ConfirmationType.Result, so any other value throws.
             */
            fun createConfirmationRoute(scope: Scope): NavigationDispatcher {
                return NamedFlowFactory.createNamed(
                    kc = DisconnectConfirmFragment::class,
                    function = { result -> DisconnectConfirmFragment.stateToBundle(result as ConfirmationType.Result) },
                    function1 = ConfirmationArgumentsBinder::bindArguments,
                )
            }

            private object ConfirmationArgumentsBinder {
                fun bindArguments(
                    reconnect: Marker,
                    fragment: DialogFragment,
                ) {
                    // typeToBundle is a companion extension, reached through
                    // with(DisconnectConfirmFragment). Assigning the bundle replaces any arguments
                    // the fragment already had.
                    fragment.arguments = with(DisconnectConfirmFragment) { (reconnect as ConfirmationType).typeToBundle() }
                }
            }
        }

private object ResultBundleReader {
            fun readResult(bundle: Bundle): ConfirmationType.Result {
                // This turns the fragment's result bundle into the confirmation's result for the
                // ScreenSpec's result adapter.
                return DisconnectConfirmFragment.stateFromBundle(
                    bundle = bundle,
                )
            }
        }

private object AlwaysTrueFilter {
    /**
     * The key is ignored.
     */
    fun alwaysTrue(key: String): Boolean {
        return true
    }
}
