package app.content.serializers;

import app.dynamiccontent.entity.Barrier;
import json.polymorphic.DataKey;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

import kotlinx.serialization.json.JsonElement;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Single shared instance. Every member forwards to the polymorphic delegate for Barrier.
 */
public final class BarrierSerializer implements DataKey {
    public static final BarrierSerializer INSTANCE = new BarrierSerializer();
    /**
     * The delegate is keyed by the serial name "Barrier" and uses Barrier's generated serializer.
     */
    private final PolymorphicJsonSerializer delegate = PolymorphicDecoders.decodeSerialized("Barrier", Barrier.Companion.serializer());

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
    public Barrier deserialize(Decoder decoder) {
        // The cast assumes the delegate decodes only Barrier values.
        return (Barrier)delegate.deserialize(decoder);
    }

    public void serializeBarrier(Encoder encoder, Barrier value) {
        delegate.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A value that is not a Barrier throws ClassCastException here.
        this.serializeBarrier(encoder, (Barrier)value);
    }
}
