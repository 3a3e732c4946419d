/*
 * Holds one embedded picture parsed from a binary metadata block and hands its bytes to a media
 * metadata builder as artwork. The static read consumes the fields in a fixed order from a
 * ParsableByteArray, advancing its position, and delegates the length-prefixed payload to
 * readData. All fields are final, and equality and hashing cover every field, with the picture
 * bytes compared by content.
 */
package app.picture;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import androidx.annotation.NonNull;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import com.google.common.base.Ascii;

public final class Picture2 implements Metadata.Entry {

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
    public static Picture2 read(@NonNull final ParsableByteArray input) {
        // Fields are read in order: picture type, length-prefixed US-ASCII mime type,
        // length-prefixed description, width, height, depth, rotation, then length-prefixed
        // picture data. Reordering any read misaligns every later field.
        final int pictureType = input.readInt();
        // The mime type is lowercased so that equality does not depend on the case stored in the
        // block.
        final String mimeType = Ascii.toLowerCase(input.readString(input.readInt(), StandardCharsets.US_ASCII));
        final String description = input.readString(input.readInt());
        final int width = input.readInt();
        final int height = input.readInt();
        final int depth = input.readInt();
        final int rotation = input.readInt();
        final byte[] data = readData(input, input.readInt());
        return new Picture2(pictureType, mimeType, description, width, height, depth, rotation, data);
    }

    @NonNull
    private static byte[] readData(@NonNull final ParsableByteArray input, final int length) {
        // A negative length, as a corrupt signed count would give, is rejected before anything is
        // allocated.
        if (length < 0) {
            throw new IllegalArgumentException("Invalid picture data length: " + length);
        }
        // The buffer is capped at 8192 bytes, so a length of 20000 is copied as 8192, 8192 and
        // 3616 bytes. A length of 0 gives an empty buffer, skips the loop and returns an empty
        // array.
        final byte[] buffer = new byte[Math.min(length, 8192)];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            final int count = Math.min(remaining, buffer.length);
            input.readBytes(buffer, 0, count);
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    @Override
    public void populateMediaMetadata(@NonNull final MediaMetadata.Builder output) {
        // The picture type is passed along so the builder can weigh this artwork against any it
        // already holds.
        output.maybeSetArtworkData(data, pictureType);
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
        // Mixes every field that equals compares, with the data hashed by content, so equal
        // instances hash alike.
        int result = 17;

        result = 31 * result + pictureType;
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + depth;
        result = 31 * result + rotation;
        result = 31 * result + Arrays.hashCode(data);

        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only the mime type and description, leaving the picture bytes out.
        return "Picture: mimeType=" + mimeType + ", description=" + description;
    }

}
