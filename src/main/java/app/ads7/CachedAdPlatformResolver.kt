package app.ads7

/** Picks the platform whose cached ad serves a placement. */
typealias CachedAdPlatformResolver = AdSelector

/** The consent step before an ad request. */
typealias CmpConsentFlow = AdRequestHandler
