/*
 * Sends each command to the handler for its type and returns that handler's flow as Flow<Any>. The
 * class also implements the function type, so it can be passed wherever an (AppSettingsSource) ->
 * Flow<Any> is expected, and invoke simply calls route.
 */
package app.ads.cmd

import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow

class CommandRouter(
    private val nativeAdHandler: AppSettingsStore.AppSettingsStoreEditor,
    private val subscriptionHandler: ShowSubscriptionBannerCmd.ShowSubscriptionBannerHandler,
    private val fullScreenHandler: GetFullScreenNativeAdFromCacheCmd.GetFullScreenNativeAdFromCacheHandler,
    private val dismissHandler: DismissBannerCmd.DismissBannerHandler,
) : (AppSettingsSource) -> Flow<Any> {

    @Suppress("UNCHECKED_CAST")
    fun route(command: AppSettingsSource): Flow<Any> {
        // AppSettingsSource is a Java interface, so this `when` needs an else branch: a command
        // type without its own branch fails when it is routed.
        val handler = when(command) {
            is AppSettingsStore -> {
                nativeAdHandler
            }

            is GetFullScreenNativeAdFromCacheCmd -> {
                fullScreenHandler
            }

            // These two commands are singleton objects, so they are matched by equality rather
            // than by an is check.
            ShowSubscriptionBannerCmd -> {
                subscriptionHandler
            }
            DismissBannerCmd -> {
                dismissHandler
            }
            else -> throw IllegalArgumentException("Unknown full-screen native ad command $command")
        }

        // Each handler casts the command back to its own command class in createState, so a
        // command sent to the wrong handler fails there with a ClassCastException.
        return (handler as StateFactory<AppSettingsSource>).createState(command) as Flow<Any>
    }

    override fun invoke(p1: AppSettingsSource): Flow<Any> {
        return route(p1)
    }
}
