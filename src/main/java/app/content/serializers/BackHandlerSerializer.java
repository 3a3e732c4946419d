/*
 * Single shared serializer for BackHandler. Every member forwards to one polymorphic JSON
 * serializer, built under the serial name "BackHandler" from BackHandler's generated serializer.
 * The typed deserialize and serializeBackHandler narrow the delegate's untyped values, and the
 * untyped serialize routes through serializeBackHandler.
 */
package app.content.serializers;

import app.dynamiccontent.entity.BackHandler;
import json.polymorphic.DataKey;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

import kotlinx.serialization.json.JsonElement;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BackHandlerSerializer implements DataKey {
    public static final BackHandlerSerializer INSTANCE = new BackHandlerSerializer();
    private final PolymorphicJsonSerializer delegate = PolymorphicDecoders.decodeSerialized("BackHandler", BackHandler.Companion.serializer());

    private BackHandlerSerializer() {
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
    public BackHandler deserialize(Decoder decoder) {
        // The cast assumes the delegate decodes only BackHandler values. Any other type fails here
        // with ClassCastException.
        return (BackHandler) delegate.deserialize(decoder);
    }

    public void serializeBackHandler(Encoder encoder, BackHandler value) {
        delegate.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A value that is not a BackHandler throws ClassCastException before the delegate sees it.
        serializeBackHandler(encoder, (BackHandler) value);
    }
}
