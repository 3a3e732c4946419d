/*
 * Declares the navigation facade and, in its companion, assembles a router from handler bindings
 * and screen specs, adding a fallback binding for NoBannerContent whenever the root is something
 * else.
 */
package app.router

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Фасад на весь блок навигации
 */
interface Router {

    fun navigate(request: RequestHolder)

    fun getResult(screen: KClass<*>, arg: String = ""): Flow<Any?>

    companion object Defaults {

        private fun filterStack(stack: List<HandlerBinding>, root: BannerContent): List<HandlerBinding> {
            // For any other root, the fallback handler wraps the root with the handler
            // HandlerResolver picks from the original stack, before the fallback is appended.
            if (root == NoBannerContent) {
                return stack
            } else {
                // Добавим в конец обработчик для NoBannerContent
                return stack + HandlerBinding(
                    kClass = NoBannerContent::class,
                    handler = ResultNavigationHandler(root, HandlerResolver.resolve(stack, root))
                )
            }
        }

        fun create(
            context: WaitRequest,
            root: BannerContent,
            stack: List<HandlerBinding>,
            screens: List<ScreenSpec>
        ): Router {
            val filteredStack = filterStack(stack, root)
            val navigationFapiFlow = ListNavigationHandler(filteredStack)
            val screenResolver = ScreenResolver(screens)
            return RealRouter(context, navigationFapiFlow, screenResolver)
        }

    }
}
