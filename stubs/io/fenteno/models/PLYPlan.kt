// Stand-in for the paywall SDK's plan; only the store product id the app reads.
package io.fenteno.models

@Suppress("PropertyName")
class PLYPlan(val store_product_id: String? = null, val name: String? = null)
