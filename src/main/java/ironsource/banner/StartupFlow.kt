package ironsource.banner

import app.router.BannerContent

/**
 * The ironSource banner's start route: navigating to it starts the LevelPlay SDK on the host, and its
 * result comes once the SDK is started (app/clickhouse/di/ClickHouseModule.kt).
 */
object StartupFlow : BannerContent
