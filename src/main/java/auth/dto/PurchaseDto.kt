/*
 * Purchase identifier carrying a subscription id and token, encoded under the "purchase"
 * discriminator within IdentifierDto's polymorphic hierarchy.
 */
package auth.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("purchase")
public class PurchaseDto(
    @SerialName("subscriptionId")
    val subscriptionId: String,

    @SerialName("token")
    val token: String,
) : IdentifierDto() {
    public companion object
}
