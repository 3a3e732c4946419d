package app.store2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.billing4.ProductType;

import java.util.List;

/**
 * Suspending calls return their result or the suspension marker; getState exposes state as a
 * Flow.
 */
public interface StoreApi {

    Object process(ProductType productType, List productIds, Continuation completion);

    Object fetch(List productIds, Continuation completion);

    Object search(List productIds, Continuation completion);

    Object refresh(List productIds, Continuation completion);

    Flow getState();
}
