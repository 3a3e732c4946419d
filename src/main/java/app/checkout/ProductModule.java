/*
 * Builds the ProductMapper as a PurchaseStatusRepository from the EffectMapper and Transformer, in
 * the same order as the parameters.
 */
package app.checkout;

import app.remoteconfig2.EffectMapper;
import app.transform.Transformer;

public abstract class ProductModule {

    public static final ProductMapper createProduct(ProductMapper.Companion companion, EffectMapper effectMapper, Transformer transformer) {
        return new PurchaseStatusRepository(effectMapper, transformer);
    }
}
