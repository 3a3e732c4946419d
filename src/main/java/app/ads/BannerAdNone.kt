package app.ads

/** The banner state before any banner ad completed. */
typealias BannerAdNone = BannerAdScreen.None
