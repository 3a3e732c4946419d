package ads.events

/** An event of a loaded native ad, as its listener reports it. */
typealias NativeAdEvent = ads4.AdEvent2
