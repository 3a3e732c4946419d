/*
 * Bundles a premium flag, subscription token and id, and user and device details into one
 * serializable request body.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * transactionId is serialized under the key "tid", and every other property uses its own name.
 */
@Serializable
data class SyncSubscriptionRequestBody(
    val userToken: String,
    val brandName: String,
    val premium: Boolean,
    val modelNum: String,
    val subscriptionToken: String,
    val appName: String,
    val subscriptionId: String,
    val deviceId: String,
    val deviceName: String,
    val platform: String,
    val osVersion: String,
    val timeStampMs: String,
    @SerialName("tid")
    val transactionId: String
)
