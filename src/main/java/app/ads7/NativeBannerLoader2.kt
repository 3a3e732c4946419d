/*
 * Loads native banner ads by delegating AdLoadRequest to the factory, with a log label and the
 * provider's nativeBanner config.
 */
package app.ads7

import advertising.AdvertisingConfigProvider

class NativeBannerLoader2(

        source: AdvertisingConfigProvider,
        sender: AdCallback,
        store: AdPipeline
                        ) : AdLoadRequest by AdLoadRequest.factory("native banner \uD83E\uDDFE", { source().nativeBanner }, sender, store)
