package app.subs.usecase

import app.billing4.ProductDetails
import kotlinx.coroutines.flow.Flow

/** The store's subscription products, as they change. */
fun interface ProductsFlowSource {
    operator fun invoke(): Flow<List<ProductDetails>>
}
