/*
 * Builds NavigationDispatcher instances: full flows pass a result-push handler to createFull, and
 * simple flows omit it and use createPartial. The helper builders wrap a KClass, an
 * intent-configuring function or a ReplaceHandler into an intent or dialog source and keep
 * FinishAction as the push default, so unless another PushHandler is passed, the host is finished
 * after the replace step.
 */
package app.events2

import android.content.Intent
import androidx.fragment.app.Fragment
import app.navigation.ActivityIntentBuilder
import app.navigation.DialogBuilderSource
import app.navigation.DialogIntentBuilder
import app.navigation.ImplicitIntentBuilder
import app.navigation.IntentBuilderSource
import app.navigation5.FinishAction
import app.navigation5.SetResultAction
import app.router.BannerContent
import app.router.Marker
import app.router.NavigationDispatcher
import app.router.PushHandler
import app.router.ReplaceHandler
import app.router.ResultPushHandler
import app.router.RouteHandler
import kotlin.reflect.KClass

object FlowFactory {
    fun createFromKClass(
        kc: KClass<*>,
        function: (Fragment) -> Unit,
        function1: (Marker, Intent) -> Intent = { f, i -> i },
    ): NavigationDispatcher {
        // Only replace and resultPush are given, so push is FinishAction and the route starts the
        // activity intent and then finishes the host; function1 defaults to returning the intent
        // unchanged.
        return createFlow(
            replace = IntentBuilderSource(ActivityIntentBuilder(kc, function1)),
            resultPush = SetResultAction(function),
        )
    }

    /**
     * The default route calls replace.handle before push.handle. NamedFlowFactory uses the reverse
     * order, so moving a flow between the two factories changes the step order.
     */
    fun createFlow(
        replace: ReplaceHandler,
        push: PushHandler = FinishAction(),
        resultPush: ResultPushHandler,
        route: RouteHandler = RouteHandler { d, r ->
            replace.handle(d, r)
            push.handle(d, r)
        },
    ): NavigationDispatcher {
        return NavigationDispatcher.Companion.createFull(replace, push, resultPush, route)
    }

    /**
     * Uses the same replace-then-push default as createFlow; createFromKClassSimple,
     * createFromFunction and createFunctionFlow all build through this method and so keep that
     * order.
     */
    fun createSimpleFlow(
        replace: ReplaceHandler,
        push: PushHandler = FinishAction(),
        route: RouteHandler = RouteHandler { d, r ->
            replace.handle(d, r)
            push.handle(d, r)
        },
    ): NavigationDispatcher {
        return NavigationDispatcher.Companion.createPartial(replace, push, route)
    }

    fun createFromKClassSimple(
        kc: KClass<*>,
        function: (BannerContent, Intent) -> Intent = { f, i -> i },
    ): NavigationDispatcher {
        // Unlike createFromKClass, this opens a dialog intent and has no result-push handler.
        return createSimpleFlow(
            replace = DialogBuilderSource(DialogIntentBuilder(kc, function)),
        )
    }

    fun createFromFunction(function: (Marker, Intent) -> Intent) =
        createSimpleFlow(IntentBuilderSource(ImplicitIntentBuilder(intentConfigurer = function)))

    /**
     * A screen handled by [replace] alone (an ad controller): NavigateTo runs it; a replacing
     * navigation runs it and then finishes the host.
     */
    fun createFunctionFlow(replace: ReplaceHandler) = createSimpleFlow(replace)
}
