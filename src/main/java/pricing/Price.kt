/*
 * Defines a closed set of price kinds usable as TextData, with one date-based kind plus
 * product-based kinds split into regular and special offer, each optionally comparing to another
 * product or covering a period. Being sealed, a when over Price can be exhaustive.
 */
package pricing

import kotlinx.datetime.DateTimePeriod
import app.textdata.TextData

sealed class Price : TextData.TextDataBase() {
    sealed class PriceType : Price() {
        data object ValidUntilDate : PriceType()

        /**
         * Every subtype below overrides product from ProductProvider, and the compare and period
         * variants add fields through their extra interfaces.
         */
        sealed class ProductBasedPrice : PriceType(), ProductProvider

        data class
        RegularPrice(
                override val product: String
        ): ProductBasedPrice()

        data class RegularPriceDiscountCompareToProduct(
                override val product: String,
                override
                val productToCompare: String,
        ): ProductBasedPrice(), CompareToProductPrice

        data class
        RegularPriceForPeriod(
                override val product: String,
                override val period: DateTimePeriod,
        ): ProductBasedPrice(), PeriodPrice

        data class SpecialOfferPrice(
                override val product: String
        ): ProductBasedPrice()

        data class SpecialOfferPriceDiscountCompareToProduct(
                override val product: String,
                override
                val productToCompare: String,
        ): ProductBasedPrice(), CompareToProductPrice

        data class
        SpecialOfferPriceForPeriod(
                override val product: String,
                override val period: DateTimePeriod,
        ): ProductBasedPrice(), PeriodPrice
    }
}
