/*
 * Helpers on DynamicContext for choosing a value by the view's layout direction, exposing its
 * three resolvers as a ResolutionContext, and swapping its container.
 */
package dynamic.context

import android.util.LayoutDirection
import semantics.ResolutionContext

/** Returns the result of [ltr] for left-to-right layouts and of [rtl] otherwise. */
fun <T> selectByLayoutDirection(
    context: DynamicContext,
    ltr: () -> T,
    rtl: () -> T,
): T = if (context.container.view.resources.configuration.layoutDirection == LayoutDirection.LTR) ltr() else rtl()

/**
 * Both values are evaluated before the call; only the choice depends on direction.
 */
inline fun <T> DynamicContext.selectLayoutValue(ltr: T, rtl: T): T = selectByLayoutDirection(this, { ltr }, { rtl })

inline fun DynamicContext.toResolutionContext(): ResolutionContext = ResolutionContext(
    conditionModifier = contexts.conditionResolutionContext,
    textDataResolutionContext = contexts.textDataResolutionContext,
    valueResolutionContext = contexts.valueResolutionContext,
)

/**
 * copy creates a new instance, so its lazy values and delegates are set up again.
 */
inline fun DynamicContext.withContainer(transform: kotlin.Function1<Container, Container>): DynamicContext = copy(
    container = transform(container),
)
