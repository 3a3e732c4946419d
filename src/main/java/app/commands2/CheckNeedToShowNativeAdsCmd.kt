/*
 * Singleton command with no data, consumed by the native-ads handler.
 */
package app.commands2

data object CheckNeedToShowNativeAdsCmd : AppCommand
