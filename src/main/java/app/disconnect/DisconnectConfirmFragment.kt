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
import app.analytics.events.OnScreenCreated
import app.binding.ButtonPanelBinding
import app.events5.consume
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
import org.koin.core.module.Module as ModuleBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition as Binding
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.instance.SingleInstanceFactory as SingletonDefinition
import app.di.registry.DefinitionRegistry
import android.os.Bundle
import app.config4.RouteRegistrar
import app.dispatch2.ClassKeys
import app.events2.NamedFlowFactory
import app.navigation2.ConfirmationScreen
import app.router.NavigationDispatcher
import app.router.ScreenSpec
import args.BundleArgsMapper as ResultBundleAdapter
import di3.BackNavigationModuleFactory

class DisconnectConfirmFragment : DialogFragment() {
    private val viewBinding by viewBinding(ButtonPanelBinding::bind)
    private val viewModel by viewModel<DisconnectConfirmViewModel>()
    /**
     * The cast throws unless fragmentContainer holds a NavHostFragment, so this is only usable
     * once the view exists.
     */
    private val navHostFragment: NavHostFragment
        get() = childFragmentManager.findFragmentById(viewBinding.fragmentContainer.id) as NavHostFragment
    private val router: Router
        get() = RouterProvider.routerOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Base_Theme_DesignSystem)
        // With this off, back press and outside touches don't dismiss the dialog; it closes only
        // through a button's outcome.
        isCancelable = false
        // Runs on every creation, including recreation, so the view model always learns the screen
        // type before rendering.
        viewModel.dispatch(OnScreenCreated(confirmationType()))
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
        viewModel.dispatch(DialogFactory.startedMessage())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(DialogFactory.stoppedMessage())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.secondButton.setOnClickListener(::onCancelClicked)
        viewBinding.firstButton.setOnClickListener(::onConfirmClicked)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED, so navigation events are not consumed while the
            // dialog is stopped.
            viewModel.currentState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::renderState)
        }
    }

    private fun renderState(state: ConfirmationViewState) = with(viewBinding) {
        messageText.setTextRes(state.screen.getMessageResource())
        secondButton.setTextRes(state.screen.getTitleResource())

        // Each consume goes to a different router: the app-level router or the one inside the
        // nested NavHostFragment.
        state.navigate.consume(router::navigate)
        state.bannerNavigate.consume(navHostFragment.router::navigate)
    }

    private fun onConfirmClicked(view: View) {
        viewModel.dispatch(CancelMessage)
    }

    private fun onCancelClicked(view: View) {
        viewModel.dispatch(OkMessage)
    }

    companion object {
        /**
         * Extra value(s):
         * - boolean confirmed
         */
        fun stateToBundle(value: ConfirmationType.ConfirmationResult): Bundle = when (value) {
            is ConfirmationType.ConfirmationResult.Confirmed -> bundleOf("confirmed" to true)
            ConfirmationType.ConfirmationResult.Cancelled -> bundleOf("confirmed" to false)
        }

        fun ConfirmationType.typeToBundle(): Bundle = when (this) {
            ReconnectConfirmation -> bundleOf("type" to "reconnect_confirmation")
            // DisconnectConfirmation has no "type" string, and confirmationType only decodes
            // "reconnect_confirmation", so the two mappings stay in step.
            ConfirmationType.DisconnectConfirmation -> throw IllegalArgumentException("Unsupported screen $this")
        }

        fun stateFromBundle(bundle: Bundle): ConfirmationType.ConfirmationResult {
            // getBoolean returns false for a missing key, so a bundle without "confirmed" reads as
            // Cancelled.
            return if (bundle.getBoolean("confirmed")) {
                ConfirmationType.ConfirmationResult.Confirmed
            } else {
                ConfirmationType.ConfirmationResult.Cancelled
            }
        }

        private fun DisconnectConfirmFragment.confirmationType(): ConfirmationType {
            // Throws if no arguments were set or the type is unknown; valid arguments come from
            // typeToBundle.
            val type = requireArguments().getString("type")
            return when (type) {
                "reconnect_confirmation" -> ReconnectConfirmation
                else -> throw IllegalArgumentException("Unsupported type $type")
            }
        }

        private fun ConfirmationType.getTitleResource(): Int = when (this) {
            ReconnectConfirmation -> 2132018174
            ConfirmationType.DisconnectConfirmation -> R.string.message_disconnection
        }

        private fun ConfirmationType.getMessageResource(): Int {
            return when (this) {
                ReconnectConfirmation -> R.string.disconnect_popup_text_reconnect
                ConfirmationType.DisconnectConfirmation -> R.string.message_disconnection
            }
        }
    }
}

/** The reconnect confirmation's route and spec, moved from app/di5/MainModule.kt until this file builds; they join MainModule again then. */
fun registerReconnectConfirmation(builder: ModuleBuilder) {
            // This route shows DisconnectConfirmFragment through a named flow. Its result bundle
            // is decoded by the ScreenSpec registered next.
            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = ReconnectConfirmation::class,
                routeFactory = ConfirmationRouteFactory::createConfirmationRoute,
            )

            // Screen spec for the reconnect confirmation, keyed by its class and bound as ScreenSpec
            SingletonDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = ScreenSpec::class,
                    typeKey = ClassKeys.keyOf(ReconnectConfirmation::class),
                    definition = { _, _ ->
                        ScreenSpec(
                            type = ReconnectConfirmation::class,
                            accept = AlwaysTrueFilter::alwaysTrue,
                            resultAdapter = ResultBundleAdapter(ResultBundleReader::readResult),
                        )
                    },
                    kind = DefinitionKind.Singleton,
                ),
            ).also { definition ->
                builder.register(definition)
                // Eager creation happens only when the builder flag is set, as for the singletons
                // above.
                if (builder.isCreatedAtStart) {
                    builder.createAtStart(definition)
                }
                // The Binding is registered under the ScreenSpec type as well as the class key of
                // ReconnectConfirmation.
                RouteRegistrar.registerType(
                    Binding(builder, definition),
                    ScreenSpec::class,
                )
            }
}

private object ConfirmationRouteFactory {
            fun createConfirmationRoute(scope: Scope): NavigationDispatcher {
                return NamedFlowFactory.createNamedFlow(
                    fragmentClass = DisconnectConfirmFragment::class,
                    resultToBundle = DisconnectConfirmFragment.Companion::getResultBundle,
                    argumentsInitializer = ConfirmationArgumentsBinder::bindArguments,
                )
            }

            private object ConfirmationArgumentsBinder {
                fun bindArguments(
                    reconnect: ReconnectConfirmation,
                    fragment: DisconnectConfirmFragment,
                ) {
                    // This assigns a new bundle, so any arguments the fragment already had are
                    // discarded.
                    fragment.arguments = DisconnectConfirmFragment.typeToBundle(
                        type = reconnect,
                    )
                }
            }
        }

private object ResultBundleReader {
            fun readResult(bundle: Bundle): ConfirmationScreen.Result {
                // This turns the fragment's result bundle into ConfirmationScreen.Result for the
                // ScreenSpec's result adapter.
                return DisconnectConfirmFragment.stateFromBundle(
                    bundle = bundle,
                )
            }
        }

private object AlwaysTrueFilter {
    /** The key is ignored, so the spec accepts every key, including an empty one. */
    fun alwaysTrue(key: String): Boolean {
        return true
    }
}
