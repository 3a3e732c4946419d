package app.callbacks5

import ads.appopen.Resolver
import ads.appopen.Scheduler
import org.koin.core.scope.Scope

/** The banner ad launcher of a platform, made in [scope]. */
internal fun ItemCallbacks.onLoadExecuted(scope: Scope) = onItemClick(scope) as Scheduler

/** The interstitial ad launcher of a platform, made in [scope]. */
internal fun LifecycleCallbacks.onLoadExecuted(scope: Scope) = onStart(scope) as Resolver
