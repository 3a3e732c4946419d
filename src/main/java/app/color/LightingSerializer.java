/*
 * Shared kotlinx.serialization serializer for LightingColorFilter2 that hands every operation to a
 * polymorphic serializer, built once under the name "Lighting". Reads return the delegate's result
 * cast to LightingColorFilter2. The serial name, descriptor and isValid check all come straight
 * from that delegate.
 */
package app.color;

import graphics.LightingColorFilter2;
import json.polymorphic.DataKey;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.json.JsonElement;

public final class LightingSerializer implements DataKey {
    public static final LightingSerializer instance = new LightingSerializer();
    private final PolymorphicJsonSerializer serializer;

    private LightingSerializer() {
        this.serializer = PolymorphicDecoders.decodeSerialized("Lighting", LightingColorFilter2.Companion.serializer());
    }

    @Override
    public String getSerialName() {
        return this.serializer.getSerialName();
    }

    @Override
    public boolean isValid(JsonElement element) {
        return this.serializer.isValid(element);
    }

    @Override
    public LightingColorFilter2 deserialize(Decoder decoder) {
        return (LightingColorFilter2) this.serializer.deserialize(decoder);
    }

    public void encode(Encoder encoder, LightingColorFilter2 value) {
        this.serializer.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.serializer.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The untyped entry point casts before delegating, so an argument of any other type fails
        // with ClassCastException before anything is written.
        encode(encoder, (LightingColorFilter2) obj);
    }
}
