/*
 * Chooses where the advertising identifier comes from based on the device manufacturer. A
 * case-insensitive match on the hard-coded manufacturer name uses the fallback provider, and any
 * other value uses the primary one. Any exception is logged and becomes an unknown-tracking result
 * with an empty ID.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.os.Build

internal class AdvertisingIdProvider(
    private val primaryProvider: PrimaryAdIdProvider,
    private val fallbackProvider: FallbackAdIdProvider,
    private val manufacturer: String = Build.MANUFACTURER
) {
    fun getAdvertisingId(): AdIdResult {
        return try {
            if (isAmazonDevice()) {
                fallbackProvider.getAdvertisingId()
            } else {
                primaryProvider.getAdvertisingId()
            }
        } catch (e: Exception) {
            Logger.error("getAdvertisingId error", e)
            AdIdResult(TrackingStatus.TRACKING_UNKNOWN, "")
        }
    }

    fun fetchIdentifier(context: Context, limitAdTrackingEnabled: Boolean): String =
        IdentifierLookup.getIdentifier(context, limitAdTrackingEnabled)

    fun isAmazonDevice(): Boolean = "Amazon".equals(manufacturer, ignoreCase = true)
}
