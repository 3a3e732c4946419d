/*
 * Builds one polymorphic JSON serializer for OnReloadPurchases when the class loads and returns
 * that same shared instance on every getDescriptor call.
 */
package app.analytics.events2;

import app.purchase.OnReloadPurchases;

import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

public abstract class PurchasesReloadedEvent {
    private static final PolymorphicJsonSerializer descriptor;

    static {
        // The string label is passed together with the class's own generated serializer.
        descriptor = PolymorphicDecoders.decodeSerialized("OnReloadPurchases", OnReloadPurchases.Companion.serializer());
    }

    public static final PolymorphicJsonSerializer getDescriptor() {
        return descriptor;
    }
}
