/*
 * Builds the pricing2 formatters: a KeySource for the locale comes first, and the number, date and
 * price formatters each take a KeySource plus a DateTimeFormatter2, so callers build the locale
 * source before the other three.
 */
package pricing

import app.format2.DateTimeFormatter2
import app.format2.ProviderHolder
import pricing2.ConfigSource
import pricing2.DisplayNameResolver
import pricing2.KeySource
import pricing2.NumberPricing
import pricing2.PriceFormatting
import pricing2.ProductFlowSource
import pricing2.SettingsStore
import pricing2.SubscriptionPricing

/** Builds the [KeySource] that reads the app locale from the first entry of [repository]'s locale list. */
object KeySourceFactory {
    fun create(handle: KeySource.Default, repository: ProviderHolder): KeySource = ProductFlowSource(repository)
}

/**
 * ConfigSource is the number formatter's interface and NumberPricing implements it; below,
 * DisplayNameResolver gets SubscriptionPricing and SettingsStore gets PriceFormatting.
 */
object ConfigSourceFactory {
    fun create(handle: ConfigSource.Companion, source: KeySource, formatter: DateTimeFormatter2): ConfigSource =
        NumberPricing(source, formatter)
}

object DisplayNameResolverFactory {
    fun create(handle: DisplayNameResolver.Companion, source: KeySource, formatter: DateTimeFormatter2): DisplayNameResolver =
        SubscriptionPricing(source, formatter)
}

object SettingsStoreFactory {
    fun create(handle: SettingsStore.Companion, source: KeySource, formatter: DateTimeFormatter2): SettingsStore =
        PriceFormatting(source, formatter)
}
