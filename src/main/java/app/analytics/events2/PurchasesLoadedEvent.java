/*
 * Builds one polymorphic JSON serializer for OnLoadPurchases when the class loads and returns that
 * same shared instance on every getDescriptor call.
 */
package app.analytics.events2;

import app.purchase.OnLoadPurchases;

import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

public abstract class PurchasesLoadedEvent {
    private static final PolymorphicJsonSerializer descriptor;

    static {
        // The string label is passed together with the class's own generated serializer.
        descriptor = PolymorphicDecoders.decodeSerialized("OnLoadPurchases", OnLoadPurchases.Companion.serializer());
    }

    public static final PolymorphicJsonSerializer getDescriptor() {
        return descriptor;
    }
}
