/*
 * Converts a Play Billing BillingResult into one of six domain failure exceptions, each built the
 * same way from the mapped response code and the result's debug message. Callers pick the method
 * that matches the billing step that failed: connection, product details, purchase,
 * acknowledgement, purchase query or country code. The class is abstract and holds only static
 * factories, so it is used without an instance.
 */
package app.billing.errors;

import com.android.billingclient.api.BillingResult;
import com.quarato.base.purchase.domain.entities.AcknowledgePurchaseFailureException;
import com.quarato.base.purchase.domain.entities.ConnectionFailureException;
import com.quarato.base.purchase.domain.entities.PlayStoreCountryCodeUnavailableException;
import com.quarato.base.purchase.domain.entities.ProductDetailsFailureException;
import com.quarato.base.purchase.domain.entities.PurchaseFailureException;
import com.quarato.base.purchase.domain.entities.QueryPurchaseFailureException;

import app.billing.mapping.ResponseCodeMapper;

public abstract class BillingFailureMapper {
    /**
     * Builds the exception from the response code passed through ResponseCodeMapper.map plus the
     * debug message, and returns it without throwing, so the caller decides whether to throw it or
     * wrap it.
     */
    public static final ConnectionFailureException connectionFailure(ConnectionFailureException.Companion $this$connectionFailure, BillingResult billingResult) {
        return new ConnectionFailureException(ResponseCodeMapper.map(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }

    /**
     * Same construction as connectionFailure, for a failed product details query.
     */
    public static final ProductDetailsFailureException productDetailsFailure(ProductDetailsFailureException.Companion $this$productDetailsFailure, BillingResult billingResult) {
        return new ProductDetailsFailureException(ResponseCodeMapper.map(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }

    /**
     * Same construction, for a purchase flow that ended with a failing result.
     */
    public static final PurchaseFailureException purchaseFailure(PurchaseFailureException.Companion $this$purchaseFailure, BillingResult billingResult) {
        return new PurchaseFailureException(ResponseCodeMapper.map(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }

    /**
     * Same construction, for a failed acknowledgement of a purchase.
     */
    public static final AcknowledgePurchaseFailureException acknowledgeFailure(AcknowledgePurchaseFailureException.Companion $this$acknowledgeFailure, BillingResult billingResult) {
        return new AcknowledgePurchaseFailureException(ResponseCodeMapper.map(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }

    /**
     * Same construction, for a failed query of existing purchases.
     */
    public static final QueryPurchaseFailureException queryPurchaseFailure(QueryPurchaseFailureException.Companion $this$queryPurchaseFailure, BillingResult billingResult) {
        return new QueryPurchaseFailureException(ResponseCodeMapper.map(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }

    /**
     * Same construction, for when the store country code could not be read.
     */
    public static final PlayStoreCountryCodeUnavailableException countryCodeFailure(PlayStoreCountryCodeUnavailableException.Companion $this$countryCodeFailure, BillingResult billingResult) {
        return new PlayStoreCountryCodeUnavailableException(ResponseCodeMapper.map(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }
}
