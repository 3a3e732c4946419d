/*
 * Builds NavigationDispatchers for named destinations, where the string s, by default the class's
 * Java name, ties the source that shows a screen to the actions that later dismiss it or deliver
 * its result. Full flows pass a result-push handler to createFull, and simple ones use
 * createPartial; both default push to PopBackStackAction. Each named builder wraps its typed
 * callback in a BuilderMapper for kc, casting the content to Marker where the callback expects
 * one.
 */
package app.events2

import androidx.fragment.app.Fragment
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.builders.BuilderMapper
import app.navigation.NamedActivitySource
import app.navigation.NamedImplicitSource
import app.navigation.NamedLinkSource
import app.navigation5.DismissDialogAction
import app.navigation5.PopBackStackAction
import app.navigation5.PopBackStackWithResultAction
import app.navigation5.ShowDialogAction
import app.router.BannerContent
import app.router.Marker
import app.router.NavigationDispatcher
import app.router.PushHandler
import app.router.ReplaceHandler
import app.router.ResultPushHandler
import app.router.RouteHandler
import kotlin.reflect.KClass

object NamedFlowFactory {
    /**
     * The default route calls push.handle before replace.handle, the reverse of
     * FlowFactory.createFlow. Keep this order when supplying a custom route.
     */
    fun createFlow(
        replace: ReplaceHandler,
        push: PushHandler = PopBackStackAction(),
        resultPush: ResultPushHandler,
        route: RouteHandler = RouteHandler { f, r ->
            push.handle(f, r)
            // replace.handle is called only after push.handle has returned.
            replace.handle(f, r)
        },
    ): NavigationDispatcher {
        return NavigationDispatcher.Companion.createFull(replace, push, resultPush, route)
    }

    fun createSimpleFlow(
        replace: ReplaceHandler,
        push: PushHandler = PopBackStackAction(),
        route: RouteHandler = RouteHandler { d, r ->
            push.handle(d, r)
            replace.handle(d, r)
        },
    ): NavigationDispatcher {
        // createPartial gets no result-push handler, so these flows have no result step.
        return NavigationDispatcher.Companion.createPartial(replace, push, route)
    }

    /**
     * The same s goes to the source, the dismiss action and the show-dialog result action, so a
     * custom s keeps all three pointing at one dialog; function maps a value to the Bundle given
     * to ShowDialogAction.
     */
    fun createNamed(
        kc: KClass<*>,
        s: String = kc.java.name,
        function: (Any?) -> Bundle,
        function1: (Marker, DialogFragment) -> Unit = NoOpCallbackF,
    ) = createFlow(
        replace = NamedActivitySource(kc, s, BuilderMapper<BannerContent, DialogFragment>(kc) { c, d -> function1(c as Marker, d) }),
        push = DismissDialogAction(s),
        resultPush = ShowDialogAction(s, function))

    /**
     * Simple variant of createNamed: there is no result handler, and function receives the content
     * without the Marker cast.
     */
    fun createNamedSimple(
        kc: KClass<*>,
        s: String = kc.java.name,
        function: (BannerContent, DialogFragment) -> Unit = NoOpCallbackD,
    ) = createSimpleFlow(
        replace = NamedActivitySource(kc, s, BuilderMapper(kc, function)),
        push = DismissDialogAction(s))

    /**
     * push keeps the PopBackStackAction default, and the result action is bound to the same s as the
     * source.
     */
    fun createNamedMapped(
        kc: KClass<*>,
        s: String = kc.java.name,
        function: (Fragment) -> Unit,
        function1: (Marker, Fragment) -> Unit = NoOpFragmentCallbackF,
    ) = createFlow(
        replace = NamedImplicitSource(kc, s, BuilderMapper<BannerContent, Fragment>(kc) { c, f -> function1(c as Marker, f) }),
        resultPush = PopBackStackWithResultAction(s, function))

    /**
     * Same shape as createNamedMapped, but the screen comes from NamedLinkSource instead of
     * NamedImplicitSource.
     */
    fun createNamedLinked(
        kc: KClass<*>,
        s: String = kc.java.name,
        function: (Fragment) -> Unit,
        function1: (Marker, Fragment) -> Unit = NoOpFragmentCallbackFAlt,
    ) = createFlow(
        replace = NamedLinkSource(kc, s, BuilderMapper<BannerContent, Fragment>(kc) { c, f -> function1(c as Marker, f) }),
        resultPush = PopBackStackWithResultAction(s, function))

    /**
     * Neither a push handler nor a result handler is given, so push falls back to PopBackStackAction.
     */
    fun createNamedSimpleLinked(
        kc: KClass<*>,
        s: String = kc.java.name,
        function: (BannerContent, Fragment) -> Unit = NoOpFragmentCallbackD,
    ) = createSimpleFlow(
        replace = NamedLinkSource(kc, s, BuilderMapper(kc, function)))

    /**
     * The default callbacks ignore both arguments, so a flow built without one only runs its
     * source and actions.
     */
    private val NoOpCallbackF: (Marker, DialogFragment) -> Unit = { x1, x2 -> }

    private val NoOpCallbackD: (BannerContent, DialogFragment) -> Unit = { x1, x2 -> }

    private val NoOpFragmentCallbackF: (Marker, Fragment) -> Unit = { x1, x2 -> }

    private val NoOpFragmentCallbackD: (BannerContent, Fragment) -> Unit = { x1, x2 -> }

    private val NoOpFragmentCallbackFAlt: (Marker, Fragment) -> Unit = { x1, x2 -> }

    /**
     * A screen handled by [replace] alone (an ad controller); going back pops the back stack.
     */
    fun createNamedFlow(replace: ReplaceHandler) = createSimpleFlow(replace)
}
