/*
 * Deserialize-only kotlinx serializer that reads a coordinate encoded as one comma-separated
 * string and builds a HasIpCoordinate from its first two numbers. Serializing always throws.
 */
package app.location;

import kotlinx.serialization.KSerializer;

import ip.entities.HasIpCoordinate;
import ip.entities.IpCoordinate;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class IpCoordinateSerializer implements KSerializer {

    public static final IpCoordinateSerializer INSTANCE = new IpCoordinateSerializer();

    private IpCoordinateSerializer() {
    }

    @Override
    public IpCoordinate deserialize(Decoder decoder) {
        // Example: 52.5,13.4 splits into two parts and gives lat 52.5, lon 13.4. Parts after the
        // second are parsed but ignored. Fewer than two parts throws IndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        Iterable<String> parts = StringsKt.split(decoder.decodeString(), new String[]{","}, false, 0);
        List<Double> numbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));

        for (String item : parts) {
            numbers.add(Double.parseDouble(item));
        }

        double lat = numbers.get(0);
        double lon = numbers.get(1);

        return new HasIpCoordinate(lat, lon);
    }

    public void serializeNotSupported(Encoder encoder, IpCoordinate value) {
        throw new IllegalStateException("not required");
    }

    /**
     * Declared as a primitive STRING, matching the decodeString call in deserialize.
     */
    private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor("IpCoordinate", PrimitiveKind.STRING.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Delegates to serializeNotSupported, so every call throws IllegalStateException.
        serializeNotSupported(encoder, (IpCoordinate) value);
    }
}
