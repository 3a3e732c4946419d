package app.location;

import gu.d_2;

import ip.entities.HasIpCoordinate;
import ip.entities.IpCoordinate;

import iu.e_2;
import iu.f_2;
import iu.l_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.r_2;

public final class IpCoordinateSerializer implements d_2 {

    public static final IpCoordinateSerializer INSTANCE = new IpCoordinateSerializer();

    private IpCoordinateSerializer() {
    }

    @Override
    public IpCoordinate deserialize(ju.e_2 decoder) {
        // Splits on commas. Part 0 is latitude and part 1 is longitude.
        Iterable<String> parts = r_2.O0(decoder.x(), new String[]{","}, false, 0, 6, null);
        List<Double> numbers = new ArrayList<>(rt.r_2.y(parts, 10));

        for (String item : parts) {
            // Every part, including any after the second, must parse. An empty or non-numeric part
            // throws NumberFormatException.
            numbers.add(Double.parseDouble(item));
        }

        // Fewer than two parts throws IndexOutOfBoundsException.
        double lat = numbers.get(0);
        double lon = numbers.get(1);

        return new HasIpCoordinate(lat, lon);
    }

    /**
     * Serialization always throws. This serializer only reads.
     */
    public void serializeNotSupported(ju.f_2 encoder, IpCoordinate value) {
        throw new IllegalStateException("not required");
    }

    private static final f_2 DESCRIPTOR = l_2.c("IpCoordinate", e_2.i_2.a);

    @Override
    public f_2 getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(ju.f_2 encoder, Object value) {
        serializeNotSupported(encoder, (IpCoordinate) value);
    }
}
