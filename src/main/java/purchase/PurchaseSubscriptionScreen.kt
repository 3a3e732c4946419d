/*
 * Router marker holding product and offer identifiers, plus optional previous purchase token and
 * account.
 */
package purchase

import app.router.Marker

data class PurchaseSubscriptionScreen(
	val productId: String,
	val offerToken: String,
	val oldPurchaseToken: String? = null,
	val accountId: String? = null,
) : Marker
