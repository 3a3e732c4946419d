/*
 * Turns Price values into one string that starts with "@purchase/subscription/", and turns such
 * strings back into Price values. The init block builds a single KeyPathSerializer from an encoder
 * lambda, a list of decoders and a DataKey. Every serializer method then just forwards to that
 * delegate. The price kinds without a parameter are decoded by prefix and suffix matchers. The
 * kinds with a parameter are decoded by the PurchaseKeys parser, which reads the same key
 * constants the encoder writes.
 */
package app.purchase2

import json.polymorphic.DataKey
import json.polymorphic.KeyPathSerializer
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.PrefixSuffixMatcher
import json.polymorphic.polymorphicSerializer
import jsonhelpers.unquote
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encodeToString
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import pricing.Price

object PurchaseSerializer : PolymorphicJsonSerializer<Price> {

	private val delegate: KeyPathSerializer<Price>

	init {
		// Three matchers handle the fixed-suffix prices, and parser handles the four kinds that
		// carry a period or a compared product.
		val decoders = listOf(
			// Definiowanie podstawowych cen, które nie przyjmują parametrów
			PrefixSuffixMatcher(
				suffix = "/regular_price",
				decoder = stripPrefix(Price.Subscription::RegularPrice),
			),
			PrefixSuffixMatcher(
				suffix = "/special_offer_price",
				decoder = stripPrefix(Price.Subscription::SpecialOfferPrice),
			),
			PrefixSuffixMatcher(
				prefix = "@purchase/subscription/",
				suffix = "valid_until_date",
				decoder = { _: Json, _: String -> Price.Subscription.ValidUntilDate },
			),

			// Definiowanie mechanizmu dekodowania cen z parametrami
			parser,
		)
		val dataKey = DataKey("@purchase/subscription/")
		// Example: RegularPriceForPeriod with product "p1" is written as
		// "@purchase/subscription/p1/regular_price_for_period/" plus the period's JSON with its
		// quotes removed, which parser later reads back as segments product, key and payload.
		delegate = polymorphicSerializer(
			"Purchase",
			// Definiowanie encodera
			{ data: Price, json: Json ->
				val encodedString =
					when (data) {
						is Price.Subscription.RegularPriceForPeriod -> {
							val product = data.product
							val key = regularPriceForPeriodKey.raw
							val value = data.period
							"$product/${key}/${json.encodeToString(value).unquote()}"
						}
						is Price.Subscription.RegularPriceDiscountCompareToProduct -> {
							val product = data.product
							val key = regularPriceDiscountKey.raw
							val value = data.productToCompare
							"$product/${key}/${json.encodeToString(value).unquote()}"
						}
						is Price.Subscription.SpecialOfferPriceForPeriod -> {
							val product = data.product
							val key = specialOfferPriceForPeriodKey.raw
							val value = data.period
							"$product/${key}/${json.encodeToString(value).unquote()}"
						}
						is Price.Subscription.SpecialOfferPriceDiscountCompareToProduct -> {
							val product = data.product
							val key = specialOfferPriceDiscountKey.raw
							val value = data.productToCompare
							"$product/${key}/${json.encodeToString(value).unquote()}"
						}
						is Price.Subscription.RegularPrice -> "${data.product}/regular_price"
						is Price.Subscription.SpecialOfferPrice -> "${data.product}/special_offer_price"
						// This when is the value of an expression, so it must cover every Price
						// subtype. Adding a subtype stops compilation until a branch is written
						// here.
						Price.Subscription.ValidUntilDate -> "valid_until_date"
					}
				"@purchase/subscription/" + encodedString
			},
			decoders,
			dataKey,
		)
	}

	/**
	 * Every member below returns what the delegate returns and adds no logic of its own.
	 */
	override fun name(): String {
		return delegate.name()
	}

	override fun canDecode(element: JsonElement): Boolean {
		return delegate.canDecode(element)
	}

	override fun deserialize(decoder: Decoder): Price {
		return delegate.deserialize(decoder)
	}

	override fun serialize(encoder: Encoder, value: Price) {
		delegate.serialize(encoder, value)
	}

	override val descriptor: SerialDescriptor
		get() = delegate.descriptor
}
