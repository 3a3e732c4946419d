/*
 * Single shared serializer for ModalNavigationDrawer. Each member delegates to one polymorphic
 * JSON serializer keyed "ModalNavigationDrawer" and built from the entity's generated serializer.
 * Decoding casts the delegate's result to the drawer type. The untyped serialize casts its input
 * and passes it through serializeDrawer.
 */
package app.content.serializers;

import app.dynamiccontent.entity.ModalNavigationDrawer;
import json.polymorphic.DataKey;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

import kotlinx.serialization.json.JsonElement;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ModalNavigationDrawerSerializer implements DataKey {
    public static final ModalNavigationDrawerSerializer INSTANCE = new ModalNavigationDrawerSerializer();
    /**
     * The serial name given here is what getSerialName reports. The delegate's isValid check and
     * descriptor also come from this one object.
     */
    private final PolymorphicJsonSerializer delegate = PolymorphicDecoders.decodeSerialized("ModalNavigationDrawer", ModalNavigationDrawer.Companion.serializer());

    private ModalNavigationDrawerSerializer() {
    }

    @Override
    public String getSerialName() {
        return delegate.getSerialName();
    }

    @Override
    public boolean isValid(JsonElement element) {
        return delegate.isValid(element);
    }

    @Override
    public ModalNavigationDrawer deserialize(Decoder decoder) {
        // The cast assumes the delegate yields only ModalNavigationDrawer values.
        return (ModalNavigationDrawer)delegate.deserialize(decoder);
    }

    public void serializeDrawer(Encoder encoder, ModalNavigationDrawer value) {
        delegate.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A value of any other type throws ClassCastException here.
        this.serializeDrawer(encoder, (ModalNavigationDrawer)value);
    }
}
