/*
 * Single shared serializer for NavHost that forwards each member to a polymorphic JSON serializer
 * keyed "NavHost". Decoding narrows the delegate's result to NavHost. Encoding of an untyped value
 * casts it and then goes through serializeNavHost.
 */
package app.content.serializers;

import app.dynamiccontent.entity.NavHost;
import json.polymorphic.DataKey;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

import kotlinx.serialization.json.JsonElement;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class NavHostSerializer implements DataKey {
    public static final NavHostSerializer INSTANCE = new NavHostSerializer();
    /**
     * The serial name, validity check and descriptor all come from this delegate. Changing the key
     * here changes how NavHost entries are matched.
     */
    private final PolymorphicJsonSerializer delegate = PolymorphicDecoders.decodeSerialized("NavHost", NavHost.Companion.serializer());

    private NavHostSerializer() {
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
    public NavHost deserialize(Decoder decoder) {
        // The cast assumes the delegate decodes only NavHost values.
        return (NavHost)delegate.deserialize(decoder);
    }

    public void serializeNavHost(Encoder encoder, NavHost value) {
        delegate.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A non-NavHost value throws ClassCastException before encoding starts.
        this.serializeNavHost(encoder, (NavHost)value);
    }
}
