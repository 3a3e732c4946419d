package app.picture;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import androidx.annotation.NonNull;

import l0.v_2;
import l0.w_2;
import l0.x_2;
import app.zenvarix.D_2;

/**
 * All fields are final; equality covers every field, with data compared by content.
 */
public final class Picture2 implements w_2.a_2 {

    /**
     * The picture type.
     */
    public final int pictureType;

    /**
     * The mime type.
     */
    @NonNull
    public final String mimeType;

    /**
     * The description.
     */
    @NonNull
    public final String description;

    public final int width;

    public final int height;

    public final int depth;

    public final int rotation;

    /**
     * The encoded picture data.
     */
    public final byte[] data;

    /**
     * Stores data as given, without copying, so later writes to that array show through here and
     * change equals and hashCode.
     */
    public Picture2(
        final int pictureType,
        @NonNull final String mimeType,
        @NonNull final String description,
        final int width,
        final int height,
        final int depth,
        final int rotation,
        @NonNull final byte[] data
    ) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.rotation = rotation;
        this.data = data;
    }

    @NonNull
    public static Picture2 read(@NonNull final D_2 input) {
        // Fields are taken from input in this fixed order, and each string and the data use the
        // value read just before them; reordering any call shifts every later field.
        final int pictureType = input.v();
        final String mimeType = x_2.t(input.K(input.v(), StandardCharsets.US_ASCII));
        final String description = input.J(input.v());
        final int width = input.v();
        final int height = input.v();
        final int depth = input.v();
        final int rotation = input.v();
        final byte[] data = readData(input, input.v());
        return new Picture2(pictureType, mimeType, description, width, height, depth, rotation, data);
    }

    @NonNull
    private static byte[] readData(@NonNull final D_2 input, final int length) {
        // A negative length is rejected before any allocation; zero skips the loop and gives an
        // empty array.
        if (length < 0) {
            throw new IllegalArgumentException("Invalid picture data length: " + length);
        }
        // Capped at 8192 bytes so a large declared length is not allocated up front; 20000 bytes
        // arrive as 8192, 8192 and 3616.
        final byte[] buffer = new byte[Math.min(length, 8192)];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            final int count = Math.min(remaining, buffer.length);
            input.q(buffer, 0, count);
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    @Override
    public void a(@NonNull final v_2.b_2 output) {
        // Only data and pictureType are passed on; mime type, description and dimensions are not.
        output.K(data, pictureType);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Picture2 other = (Picture2) o;
        return pictureType == other.pictureType
            && mimeType.equals(other.mimeType)
            && description.equals(other.description)
            && width == other.width
            && height == other.height
            && depth == other.depth
            && rotation == other.rotation
            && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + pictureType;
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + depth;
        result = 31 * result + rotation;
        // Content hash of data, consistent with Arrays.equals in equals.
        result = 31 * result + Arrays.hashCode(data);

        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // Data and dimensions are left out of the text.
        return "Picture: mimeType=" + mimeType + ", description=" + description;
    }

}
