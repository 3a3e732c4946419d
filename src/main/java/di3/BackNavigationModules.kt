/*
 * Wires navigation routing into Koin: the fixed module registers two HandlerBinding singletons,
 * and createModule adds a Router factory and includes that module. Each Router combines call-time
 * parameters with every HandlerBinding and ScreenSpec that the resolving scope can find.
 */
package di3

import app.events.DefaultProvider
import app.events2.NamedFlowFactory
import app.navigation6.BackNavigation
import app.router.BannerContent
import app.router.PathEvent as DeeplinkScreen
import app.router.HandlerBinding
import app.router.NoBannerContent
import app.router.Router
import app.router.ScreenSpec
import app.router.WaitRequest
import com.quarato.base.navigation.android.fragment.NavHostFragment
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import di3.BackNavigationModuleFactory.registerSingleton
import di3.BackNavigationModuleFactory.registerSingletonDefinition

private val backQualifier: StringQualifier = StringQualifier(
    "com.quarato.base.navigation.android.di.back"
)

val module: Module = module {
    // Handles DeeplinkScreen values only when BackNavigation.INSTANCE.isBackRequest accepts them;
    // backQualifier keeps this single apart from the other HandlerBinding single.
    registerSingletonDefinition(
        module = this,
        qualifier = backQualifier,
        type = DeeplinkScreen::class,
        predicate = BackNavigation.INSTANCE::isBackRequest,
        factory = {
            BackNavigation.INSTANCE
        }
    )
    // Qualified by the class key of DefaultProvider and, through registerSingleton, matching every
    // BannerContent.
    registerSingleton(
        module = this,
        type = DefaultProvider::class,
        factory = {
            NamedFlowFactory.createNamedSimple(NavHostFragment::class)
        }
    )
}

fun createModule(): Module = module {
    // A WaitRequest parameter is required, and a missing BannerContent falls back to
    // NoBannerContent.
    val factoryDefinition: (Scope, ParametersHolder) -> Router = { scope, params ->
        val wait: WaitRequest = params.get<WaitRequest>()
        val banner: BannerContent = params.getOrNull<BannerContent>() ?: NoBannerContent
        val bindings: List<HandlerBinding> = scope.getAll<HandlerBinding>()
        val screens: List<ScreenSpec> = scope.getAll<ScreenSpec>()
        Router.Defaults.create(
            context = wait,
            root = banner,
            stack = bindings,
            screens = screens
        )
    }

    // This is a factory, not a single, so each resolution builds a new Router.
    factory(null, factoryDefinition)

    this.includes(module)
}
