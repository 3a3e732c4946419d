/*
 * Creates the BannerAdData dispatcher linked to BannerAdFragment. Each event is cast and handed to
 * a fresh BannerEventHandler, which stores the placement id on the fragment.
 */
package app.callbacks5

import app.router.NavigationDispatcher
import app.events2.NamedFlowFactory
import app.ads.BannerAdData
import app.ads.banner.BannerAdFragment
import org.koin.core.scope.Scope

internal class BannerEventsDefinition : (Scope) -> NavigationDispatcher {
    override fun invoke(scope: Scope): NavigationDispatcher {
        return NamedFlowFactory.createNamedSimpleLinked(BannerAdFragment::class) { data, fragment ->
            BannerEventHandler()(data as BannerAdData, fragment as BannerAdFragment)
        }
    }
}
