/*
 * Builds a BillingState from a BillingSnapshot: each cached product is mapped to the app's
 * ProductDetails, the purchase lists held as values of the snapshot's purchase map are flattened
 * into one list, and each purchase is then mapped by PurchaseMapper2 against the already mapped
 * products.
 */
package app.billing.mapping;

import billing.BillingSnapshot;
import app.billing4.BillingState;
import cache.Cache;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PurchaseMapper {

    public static final BillingState toPurchaseResult(BillingSnapshot snapshot) {
        // The casts rely on each Cache holding a Play Billing ProductDetails here and a List of
        // Purchase below; anything else throws ClassCastException.
        Iterable<Cache> products = (Iterable) snapshot.getProducts();
        ArrayList mappedProducts = new ArrayList(CollectionsKt.collectionSizeOrDefault(products, 10));
        for (Cache productCache : products) {
            mappedProducts.add(ProductDetailsMapping.toProductDetails((ProductDetails) productCache.getData()));
        }

        // Map keys are ignored; the lists are concatenated in the map's iteration order.
        Iterable<Cache> purchasesList = (Iterable) snapshot.getPurchases().values();
        List<Purchase> flatPurchases = new ArrayList();
        for (Cache purchaseCache : purchasesList) {
            List<Purchase> purchaseItems = (List) purchaseCache.getData();
            CollectionsKt.addAll(flatPurchases, (Iterable) purchaseItems);
        }

        ArrayList mappedPurchases = new ArrayList(CollectionsKt.collectionSizeOrDefault(flatPurchases, 10));
        int size = flatPurchases.size();
        int i = 0;
        while (i < size) {
            Object obj = flatPurchases.get(i);
            i++;
            mappedPurchases.add(PurchaseMapper2.toPurchaseRecord((Purchase) obj, mappedProducts));
        }

        return new BillingState(mappedProducts, mappedPurchases);
    }
}
