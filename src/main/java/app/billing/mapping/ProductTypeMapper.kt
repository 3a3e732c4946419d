/*
 * Converts billing ProductType values to and from the strings "inapp" and "subs", and rejects any
 * other text.
 */
@file:JvmName("ProductTypeMapper")

package app.billing.mapping

import app.billing4.ProductType

fun toStrings(list: List<ProductType>): List<String> {
    return list.map { thisProductType ->
        toTypeString(thisProductType)
    }
}

fun parseProductType(text: String): ProductType {
    // Matching is exact and case-sensitive, so "INAPP" throws IllegalArgumentException.
    return when (text) {
        "inapp" -> ProductType.INAPP
        "subs" -> ProductType.SUBS
        else -> throw IllegalArgumentException("Unsupported product type $text")
    }
}

fun toTypeString(productType: ProductType): String {
    return when (productType) {
        ProductType.INAPP -> "inapp"
        ProductType.SUBS -> "subs"
    }
}
