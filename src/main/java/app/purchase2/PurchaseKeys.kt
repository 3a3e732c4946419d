/*
 * Holds the path-segment keys for subscription prices that carry a parameter, and the decoders
 * PurchaseSerializer uses to turn stored strings back into Price objects. The encoder in
 * PurchaseSerializer writes these same keys, so renaming one changes both what is written and what
 * is accepted.
 */
package app.purchase2

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import period.Period
import pricing.Price
import uri.PathSegment
import uri.Uri

internal val regularPriceForPeriodKey =
	PathSegment("regular_price_for_period")
internal val specialOfferPriceForPeriodKey =
	PathSegment("special_offer_price_for_period")
internal val regularPriceDiscountKey = PathSegment("regular_price_discount")
internal val specialOfferPriceDiscountKey =
	PathSegment("special_offer_price_discount")

private fun wrapPrefixStripper(decoder: (String) -> Price?) =
	{ data: String ->
		// Ogranicz dane tylko do produktu wskazywanego po przedrostku
		decoder(data.substring(23))
	}

// Funkcja wyłącznie tworząca dekoder odcinający prefix danych
internal fun stripPrefix(decoder: (String) -> Price?) = wrapPrefixStripper(decoder)

/**
 * Takes path segments 1, 2 and 3 as product, key and payload. It returns null when any of them is
 * missing or when the key matches none of the four constants.
 */
internal val parser = decoder@{ data: Json, json: String ->
	val uri = Uri.parse(json)
	val product = uri.pathSegments
		?.getOrNull(1)
		?.raw
		?: return@decoder null

	val priceKey = uri.pathSegments
		?.getOrNull(2)
		?: return@decoder null

	val payload = uri.pathSegments
		?.getOrNull(3)
		?.raw
		?: return@decoder null

	// Dekodowanie cen regularnych
	if (priceKey == regularPriceForPeriodKey) {
		// The payload is decoded as a Period using the Json instance that was passed in, so that
		// instance's settings apply.
		val period = data.decodeFromString<Period>(payload)
		return@decoder Price.Subscription.RegularPriceForPeriod(product, period)
	}

	if (priceKey == regularPriceDiscountKey) {
		return@decoder Price.Subscription.RegularPriceDiscountCompareToProduct(
			product,
			payload,
		)
	}

	// Dekodowanie cen promocyjnych
	if (priceKey == specialOfferPriceForPeriodKey) {
		val period = data.decodeFromString<Period>(payload)
		return@decoder Price.Subscription.SpecialOfferPriceForPeriod(product, period)
	}

	if (priceKey == specialOfferPriceDiscountKey) {
		return@decoder Price.Subscription.SpecialOfferPriceDiscountCompareToProduct(
			product,
			payload,
		)
	}

	// Cena nie została poprawnie zdekodowana
	return@decoder null
}
