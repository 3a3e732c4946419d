/*
 * Converts Play Billing ProductDetails into the app's billing4 ProductDetails: toProductDetails
 * copies the text fields and parsed product type, then turns each subscription offer into an
 * OfferInfo whose pricing phases become PricingPhase values with a parsed period and recurrence
 * mode. Only toProductDetails is public; the private helpers run beneath it in that order.
 */
package app.billing.mapping;

import app.billing4.OfferInfo;
import app.billing4.PricingPhase;
import app.billing4.ProductType;
import app.billing4.RecurrenceMode;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ProductDetailsMapping {

    private static final PricingPhase toPricingPhase(ProductDetails.PricingPhase phase) {
        // Micros are millionths of the currency unit, so 1990000 is 1.99.
        long priceAmountMicros = phase.getPriceAmountMicros();
        String priceCurrencyCode = phase.getPriceCurrencyCode();

        // Billing periods come as ISO 8601 durations such as P1M; parse throws on a string it
        // cannot read.
        kotlinx.datetime.DateTimePeriod period = kotlinx.datetime.DateTimePeriod.Companion.parse(phase.getBillingPeriod());
        RecurrenceMode recurrenceMode = toRecurrenceMode(phase.getRecurrenceMode());
        return new PricingPhase(period, priceAmountMicros, priceCurrencyCode, recurrenceMode);
    }

    public static final app.billing4.ProductDetails toProductDetails(ProductDetails details) {
        String productId = details.getProductId();
        ProductType productType = ProductTypeMapper.parseProductType(details.getProductType());
        String productName = details.getName();
        String description = details.getDescription();
        String title = details.getTitle();

        List<ProductDetails.SubscriptionOfferDetails> offersList = details.getSubscriptionOfferDetails();
        List mappedOffers;
        if (offersList != null) {
            // collectionSizeOrDefault gives the list's size as the starting capacity, falling back
            // to 10 for non-collections.
            mappedOffers = new ArrayList(CollectionsKt.collectionSizeOrDefault(offersList, 10));
            for (ProductDetails.SubscriptionOfferDetails offerDetails : offersList) {
                mappedOffers.add(toOfferDetails(offerDetails));
            }
        } else {
            mappedOffers = null;
        }

        // A null offer list becomes an empty one, so the model never holds null offers.
        if (mappedOffers == null) {
            mappedOffers = CollectionsKt.emptyList();
        }

        return new app.billing4.ProductDetails(productId, productType, productName, description, title, mappedOffers);
    }

    private static final RecurrenceMode toRecurrenceMode(int recurrenceMode) {
        // Value 1 maps to INFINITE_RECURRING, 2 to FINITE_RECURRING, and every other int to
        // NON_RECURRING, so no code is rejected.
        if (recurrenceMode != 1) {
            if (recurrenceMode != 2) {
                return RecurrenceMode.NON_RECURRING;
            }
            return RecurrenceMode.FINITE_RECURRING;
        }
        return RecurrenceMode.INFINITE_RECURRING;
    }

    private static final OfferInfo toOfferDetails(ProductDetails.SubscriptionOfferDetails offerDetails) {
        String offerToken = offerDetails.getOfferToken();
        Iterable<ProductDetails.PricingPhase> phases = offerDetails.getPricingPhases().getPricingPhaseList();
        ArrayList mappedPhases = new ArrayList(CollectionsKt.collectionSizeOrDefault(phases, 10));
        for (ProductDetails.PricingPhase phase : phases) {
            mappedPhases.add(toPricingPhase(phase));
        }
        return new OfferInfo(offerToken, mappedPhases);
    }
}
