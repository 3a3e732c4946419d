/*
 * Singleton command whose handler gets the subscription banner content from the CheckoutRunner and
 * emits it in an OnShowSubscriptionBannerMsg.
 */
package app.ads.cmd

import app.checkout.CheckoutRunner
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.factory.OnShowSubscriptionBannerMsg
import banner.BannerSource
import banner.SubscriptionBannerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import uri.Uri as Uri2

data object ShowSubscriptionBannerCmd : AppSettingsSource {
    class ShowSubscriptionBannerHandler(
        private val repository: CheckoutRunner,
    ) : StateFactory<Action2> {
        override fun createState(command: Action2): Flow<Msg> {
            return flow(command as ShowSubscriptionBannerCmd)
        }

        @Suppress("UNCHECKED_CAST")
        private suspend fun fetchSubscription(): Uri2 {
            val content: suspend (Any?) -> Any? = { (it as SubscriptionBannerConfig).nativeIntAdContent }
            val defaultContent: suspend (Any?) -> Any? = { Uri2.empty }
            return repository.run(
                BannerSource,
                content as Function2<Any?, Any?, Any?>,
                defaultContent as Function2<Any?, Any?, Any?>,
            ) as Uri2
        }

        /**
         * The content is fetched only when the flow is collected, once for each collection.
         */
        fun flow(command: ShowSubscriptionBannerCmd) = flow {
            emit(
                OnShowSubscriptionBannerMsg(
                    subscribeBannerContent = fetchSubscription()
                )
            )
        }
    }
}
