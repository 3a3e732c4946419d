/*
 * Builds the query parameters for the server-list request: the app package name, the VIP flag, the
 * upper-cased country code and a hash. Both flows are read once with first(), so each call
 * reflects their values at that moment.
 */
package app.connection

import app.connect3.ServerFilterField
import app.mapping2.LazyProvider
import app.subscription3.DeeplinkSource
import app.supplier2.ResultSupplier
import hashing.StringHasher
import kotlinx.coroutines.flow.first

internal class ServerRequestParamsBuilder(
    private val appInfoProvider: ResultSupplier,
    private val countryCodeProvider: LazyProvider,
    private val hashProvider: StringHasher,
    private val isVipProvider: DeeplinkSource,
) : StateReducer {

    override suspend fun invoke(): Map<String, String> =
        with(appInfoProvider()) {
            val country = countryCodeProvider().first().uppercase()
            // Example: package com.example and country code de give android_com.example_DE.json.
            // Only the hash of this string is sent, not the string itself.
            val filterValue = "android_${packageName}_${country}.json"
            // Sent as the string form of the first value from the VIP flow.
            val isVip = isVipProvider().first().toString()
            val secretKey = hashProvider(filterValue)
            mapOf(
                ServerFilterField.APP.key to packageName,
                ServerFilterField.IS_VIP.key to isVip,
                ServerFilterField.COUNTRY.key to country,
                ServerFilterField.HASH.key to secretKey,
            )
        }
}

/**
 * Factory that passes the four providers to a ServerRequestParamsBuilder in constructor order.
 */
fun StateReducer.Holder.create(resultSupplier: ResultSupplier, lazyProvider: LazyProvider, stringHasher: StringHasher, deeplinkSource: DeeplinkSource): StateReducer =
    ServerRequestParamsBuilder(resultSupplier, lazyProvider, stringHasher, deeplinkSource)
