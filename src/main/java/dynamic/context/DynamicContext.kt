/*
 * Combines a Container, resolvers, factories and use cases into one context that implements
 * Transformer, Handler2 and Reducer by delegating to the matching members of contexts. The
 * delegate objects are fixed when the instance is constructed. View-derived values are built
 * lazily on first access and kept for that instance. loadDynamicValue suspends for the view
 * model's first emitted state before creating its monitor command.
 */
package dynamic.context

import analytics3.AnalyticsStringData
import analytics3.Modifier
import androidx.lifecycle.LifecycleOwner
import app.constraint.RefIdMap
import app.display.Density
import app.events5.currentState
import app.result.Reducer
import app.textdata.Handler2
import app.transform.Transformer
import density.fromResources
import dialog.DialogIdFactory
import kotlinx.coroutines.flow.first
import tracing.MonitorBackgroundActionRequestCmd
import uri.Uri as Uri2
import viewlifecycle.ViewLifecycleOwner

data class DynamicContext(
    val container: Container,
    val contexts: Contexts,
    val factories: Factories,
    val useCases: UseCases,
) : Transformer by contexts.conditionResolutionContext,
    Handler2 by contexts.textDataResolutionContext,
    Reducer by contexts.valueResolutionContext {

    /**
     * Built on first read from the view's resources, so the view must be set up by then.
     */
    val resourceContext: Density by lazy {
        Density.fromResources(container.view.resources)
    }

    /**
     * Combines the container's view and lifecycle owner; built once per DynamicContext instance.
     */
    val lifecycleOwner: LifecycleOwner by lazy {
        ViewLifecycleOwner(container.view, container.lifecycleOwner)
    }

    val dialogIdFactory: DialogIdFactory by factories::dialogIdFactory

    val refFactory: RefIdMap by factories::refFactory

    // Name built from the first state the view model emits
    private suspend fun resolveDynamicName(): String = "Dynamic_${
        Uri2.Companion.getStringOrEmpty(
            container.viewModel.currentState.first().data.uri
        )
    }"

    /**
     * Suspends until the view model emits a state, then pairs the derived name attribute with the
     * performance use case.
     */
    suspend fun loadDynamicValue() = MonitorBackgroundActionRequestCmd.create(
        Modifier.COMPOSER attribute resolveDynamicName().let(::AnalyticsStringData),
        useCases.tracePerformanceUseCase,
    )
}
