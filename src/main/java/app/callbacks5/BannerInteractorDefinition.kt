/*
 * Builds a new BannerInteractor on each request, wrapping the unqualified CommandDispatcher that
 * AdMobBannerModule defines through BannerPresenterDefinition.
 */
package app.callbacks5

import app.ads.banner.BannerInteractor
import app.command.CommandDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BannerInteractorDefinition : (Scope, ParametersHolder) -> BannerInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): BannerInteractor {
        val commandDispatcher = scope.get(CommandDispatcher::class) as CommandDispatcher
        return BannerInteractor(commandDispatcher)
    }
}
