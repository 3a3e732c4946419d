/*
 * Holds one immutable snapshot of session, app, SDK, privacy and device values, and every field
 * has a default so a partly known environment can still be built.
 */
package com.chartboost.sdk.impl

import android.os.SystemClock

/**
 * Text fields default to "not available", and numbers and flags to zero or false. deviceUpTime
 * alone is read from SystemClock.uptimeMillis() at construction, which is milliseconds since boot
 * excluding deep sleep. copy() keeps that reading unless it is passed explicitly.
 */
data class EnvironmentData(
    val sessionId: String = "not available",
    val sessionCount: Int = 0,
    val appId: String = "not available",
    val appVersion: String = "not available",
    val chartboostSdkVersion: String = "not available",
    val chartboostSdkAutocacheEnabled: Boolean = false,
    val chartboostSdkGdpr: String = "not available",
    val chartboostSdkCcpa: String = "not available",
    val chartboostSdkCoppa: String = "not available",
    val chartboostSdkLgpd: String = "not available",
    val deviceId: String = "not available",
    val deviceMake: String = "not available",
    val deviceModel: String = "not available",
    val deviceOsVersion: String = "not available",
    val devicePlatform: String = "not available",
    val deviceCountry: String = "not available",
    val deviceLanguage: String = "not available",
    val deviceTimezone: String = "not available",
    val deviceConnectionType: String = "not available",
    val deviceOrientation: String = "not available",
    val deviceBatteryLevel: Int = 0,
    val deviceChargingStatus: Boolean = false,
    val deviceVolume: Int = 0,
    val deviceMute: Boolean = false,
    val deviceAudioOutput: Int = 0,
    val deviceStorage: Long = 0L,
    val deviceLowMemoryWarning: Long = 0L,
    val sessionImpressionInterstitialCount: Int = 0,
    val sessionImpressionRewardedCount: Int = 0,
    val sessionImpressionBannerCount: Int = 0,
    val sessionDuration: Long = 0L,
    val deviceUpTime: Long = SystemClock.uptimeMillis(),
)
