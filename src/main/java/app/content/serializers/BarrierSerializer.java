package app.content.serializers;

import app.dynamiccontent.entity.Barrier2;
import json.polymorphic.DataKey;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

import kotlinx.serialization.json.JsonElement;

import serialization.codec.Decoder;
import serialization.codec.Encoder;
import serialization.descriptors.SerialDescriptor;

/**
 * Single shared instance. Every member forwards to the polymorphic delegate for Barrier2.
 */
public final class BarrierSerializer implements DataKey {
    public static final BarrierSerializer INSTANCE = new BarrierSerializer();
    /**
     * The delegate is keyed by the serial name "Barrier" and uses Barrier2's generated serializer.
     */
    private final PolymorphicJsonSerializer delegate = PolymorphicDecoders.decodeSerialized("Barrier", Barrier2.Companion.serializer());

    private BarrierSerializer() {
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
    public Barrier2 deserialize(Decoder decoder) {
        // The cast assumes the delegate decodes only Barrier2 values.
        return (Barrier2)delegate.deserialize(decoder);
    }

    public void serializeBarrier(Encoder encoder, Barrier2 value) {
        delegate.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A value that is not a Barrier2 throws ClassCastException here.
        this.serializeBarrier(encoder, (Barrier2)value);
    }
}
