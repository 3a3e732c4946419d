/*
 * Assembles the SDK setup object, FentenoSetupImpl, from the Android context and dependencies
 * resolved by type from a Koin scope. The handler is not resolved by type. Each create call
 * produces it by invoking the handlerFactory given at construction with the current scope. Every
 * dependency is fetched before the constructor runs, so a missing Koin definition makes create
 * throw.
 */
package fenteno.modules

import app.analytics2.UserAttributeStore as AnalyticsConfig
import app.checkout.ProductMapper
import app.flow4.Step
import app.domain.GracePeriodChecker as Logger
import app.handler3.StringConsumer as ProviderService
import app.handler3.InitFentenoUseCase as FentenoSetup
import app.handler3.TitleFormatter
import app.language.FentenoSetupImpl
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * handlerFactory is the same function that was passed to the module builders in FentenoModules, so
 * every ClientDefinition built there shares it.
 */
class ClientDefinition(private val handlerFactory: (Scope) -> Function1<*, *>) {
    fun create(scope: Scope, params: ParametersHolder? = null): FentenoSetup {
        // androidContext only works if Koin was started with an Android context, and throws
        // otherwise.
        val context = scope.androidContext()
        val coroutineScope = scope.get<CoroutineScope>()
        val providerService = scope.get<ProviderService>()
        val step = scope.get<Step>()
        val titleFormatter = scope.get<TitleFormatter>()
        val productMapper = scope.get<ProductMapper>()
        val deeplinkSource = scope.get<DeeplinkSource>()
        // The handler is built from the caller-supplied factory for this scope
        val function = handlerFactory(scope)
        val fentenoLogger = scope.get<Logger>()
        val analyticsConfig = scope.get<AnalyticsConfig>()
        
        return FentenoSetupImpl(
            context = context,
            coroutineScope = coroutineScope,
            providerService = providerService,
            productMapper = productMapper,
            titleFormatter = titleFormatter,
            step = step,
            deeplinkSource = deeplinkSource,
            handler = function,
            fentenoLogger = fentenoLogger,
            analyticsConfig = analyticsConfig
        )
    }
}
