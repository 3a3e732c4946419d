package app.subs.usecase

import app.billing4.ProductDetails
import kotlinx.coroutines.flow.Flow

/** The store's details of the product with the given id, as they change. */
fun interface PageViewDetailsProvider {
    operator fun invoke(name: String): Flow<ProductDetails>
}
