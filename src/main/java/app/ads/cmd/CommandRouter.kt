package app.ads.cmd

import velvevio.Flow3

class CommandRouter(
    private val nativeAdHandler: CreateAdDescriptionsCmd.CreateAdDescriptionsHandler,
    private val subscriptionHandler: ShowSubscriptionBannerCmd.ShowSubscriptionBannerHandler,
    private val fullScreenHandler: GetFullScreenNativeAdFromCacheCmd.GetFullScreenNativeAdFromCacheHandler,
    private val dismissHandler: DismissBannerCmd.DismissBannerHandler,
) : (AppSettingsSource) -> Flow3<Any> {

    fun route(command: AppSettingsSource): Flow3<Any> {
        // This `when` has no else branch, so a new command type without its own branch fails to
        // compile.
        val handler = when(command) {
            is CreateAdDescriptionsCmd -> {
                nativeAdHandler
            }

            is GetFullScreenNativeAdFromCacheCmd -> {
                fullScreenHandler
            }

            // The object commands are matched by equality, not by type.
            ShowSubscriptionBannerCmd -> {
                subscriptionHandler
            }
            DismissBannerCmd -> {
                dismissHandler
            }
        }

        // Each handler casts the command to its own type, so pairing a command with the wrong
        // handler throws.
        return handler.createState(command)
    }

    override fun invoke(p1: AppSettingsSource): Flow3<Any> {
        return route(p1)
    }
}
