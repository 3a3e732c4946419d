/*
 * Loads full-screen ads by delegating AdLoadRequest to the factory, with a log label and the
 * provider's fullScreen config.
 */
package app.ads7

import advertising.AdvertisingConfigProvider

class FullScreenLoader(

        source: AdvertisingConfigProvider,
        sender: AdCallback,
        store: AdPipeline
                      ) : AdLoadRequest by AdLoadRequest.factory(
        placement = "full screen \uD83D\uDCF1",
        source = { source().fullScreen },
        sender = sender,
        store = store)
