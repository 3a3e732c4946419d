/*
 * Holds the properties of a FLAC stream read from its STREAMINFO block, plus an optional seek
 * table and metadata, and derives playback values from them. The public constructor reads
 * fixed-width fields from a byte array. The with methods return new instances that copy every
 * field and change only the seek table or the metadata, leaving the original unchanged. Callers
 * use an instance to build a media3 Format, size decode buffers and convert between time and
 * sample numbers.
 */
package audio.flac;

import androidx.media3.common.Format;
import java.util.Collections;
import java.util.List;
import metadata.Metadata;
import app.zenvarix.BitBuffer;
import util.Util;

public final class FlacStreamInfo {
    public final int bitsPerSample;
    public final int bitsPerSampleCode;
    public final int channels;
    private final Metadata metadata;
    public final int minBlockSize;
    public final int maxBlockSize;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int sampleRateCode;
    public final SeekTable seekTable;
    public final long totalSamples;

    /**
     * Two parallel arrays: entry i of sampleNumbers pairs with entry i of byteOffsets, so callers
     * must pass arrays of equal length; nothing here checks it.
     */
    public static class SeekTable {
        public final long[] byteOffsets;
        public final long[] sampleNumbers;

        public SeekTable(long[] sampleNumbers, long[] byteOffsets) {
            this.sampleNumbers = sampleNumbers;
            this.byteOffsets = byteOffsets;
        }
    }

    /**
     * Used by the with methods; the sample-rate and bit-depth codes are recomputed from the raw
     * values rather than copied.
     */
    private FlacStreamInfo(int minBlockSize, int maxBlockSize, int minFrameSize, int maxFrameSize, int sampleRate, int channels, int bitsPerSample, long totalSamples, SeekTable seekTable, Metadata metadata) {
        this.minBlockSize = minBlockSize;
        this.maxBlockSize = maxBlockSize;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.sampleRateCode = sampleRateToCode(sampleRate);
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
        this.metadata = metadata;
    }

    /**
     * offset is a byte index converted to a bit position. The reads consume 16+16+24+24+20+3+5+36
     * = 144 bits, so data must hold at least offset + 18 bytes.
     */
    public FlacStreamInfo(byte[] data, int offset) {
        BitBuffer bitBuffer = new BitBuffer(data);
        bitBuffer.setBitPosition(offset * 8);
        this.minBlockSize = bitBuffer.readBits(16);
        this.maxBlockSize = bitBuffer.readBits(16);
        this.minFrameSize = bitBuffer.readBits(24);
        this.maxFrameSize = bitBuffer.readBits(24);
        this.sampleRate = bitBuffer.readBits(20);
        this.sampleRateCode = sampleRateToCode(this.sampleRate);
        // Channel count and bit depth are stored minus one: a stored 1 gives 2 channels, and a
        // stored 15 gives 16 bits.
        this.channels = bitBuffer.readBits(3) + 1;
        this.bitsPerSample = bitBuffer.readBits(5) + 1;
        this.bitsPerSampleCode = bitsPerSampleToCode(this.bitsPerSample);
        // The 36-bit sample count can exceed int range, hence readLong; zero is treated as an
        // unknown total by getDurationUs.
        this.totalSamples = bitBuffer.readLong(36);
        this.seekTable = null;
        this.metadata = null;
    }

    /**
     * The vorbis comment list is wrapped in new Metadata and placed after any metadata this
     * instance already holds.
     */
    public FlacStreamInfo withVorbisComments(List list) {
        Metadata mergedMetadata = appendMetadata(new Metadata(list));
        return new FlacStreamInfo(this.minBlockSize, this.maxBlockSize, this.minFrameSize, this.maxFrameSize, this.sampleRate, this.channels, this.bitsPerSample, this.totalSamples, this.seekTable, mergedMetadata);
    }

    public FlacStreamInfo withSeekTable(SeekTable seekTable) {
        return new FlacStreamInfo(this.minBlockSize, this.maxBlockSize, this.minFrameSize, this.maxFrameSize, this.sampleRate, this.channels, this.bitsPerSample, this.totalSamples, seekTable, this.metadata);
    }

    public FlacStreamInfo withPictures(List list) {
        Metadata mergedMetadata = appendMetadata(PictureMetadata.fromPictures(list));
        return new FlacStreamInfo(this.minBlockSize, this.maxBlockSize, this.minFrameSize, this.maxFrameSize, this.sampleRate, this.channels, this.bitsPerSample, this.totalSamples, this.seekTable, mergedMetadata);
    }

    /**
     * Example for the first branch: minFrameSize 1000 and maxFrameSize 3000 give (1000 + 3000) / 2
     * + 1 = 2001; the sum is taken in long so it cannot overflow.
     */
    public long getMaxDecodedFrameSize() {
        long padding;
        int i = this.maxFrameSize;
        if (i > 0) {
            long j = ((long) i + this.minFrameSize) / 2;
            padding = 1;
            return j + padding;
        }
        // Fall back to a fixed block size unless the block size is constant and known
        int blockSize = this.minBlockSize;
        // Example for the fallback: block sizes 1152 and 4608 differ, so 4096 is used; with 2
        // channels at 16 bits that gives 4096 × 2 × 16 / 8 + 64 = 16448 bytes.
        if (blockSize != this.maxBlockSize || blockSize <= 0) {
            blockSize = 4096;
        }
        padding = 64;
        return ((((long) blockSize) * this.channels) * this.bitsPerSample) / 8 + padding;
    }

    public long getDurationUs() {
        long j = this.totalSamples;
        // The value returned for zero is the one media3 uses for an unset time (C.TIME_UNSET).
        if (j == 0) {
            // unknown duration
            return -9223372036854775807L;
        }
        // Multiplies before dividing to keep precision: 441000 samples at 44100 Hz give 10000000
        // us. A 36-bit count times 1000000 still fits in a long.
        return (j * 1000000) / this.sampleRate;
    }

    /**
     * Changes the caller's header array in place. Byte 4 becomes 0x80, which sets the last-block
     * flag and leaves block type 0. That same array then becomes the format's only initialization
     * data.
     */
    public Format createFormat(byte[] header, Metadata metadata) {
        // mark the stream info block as the last metadata block
        header[4] = -128;
        int maxInputSize = this.maxFrameSize;
        // A non-positive frame size means the size is unknown; -1 is media3's Format.NO_VALUE, so
        // no maximum input size is set.
        if (maxInputSize <= 0) {
            maxInputSize = -1;
        }
        return new Format.Builder().setSampleMimeType("audio/flac").setMaxInputSize(maxInputSize).setChannelCount(this.channels).setSampleRate(this.sampleRate).setPcmEncoding(Util.getPcmEncoding(this.bitsPerSample)).setInitializationData(Collections.singletonList(header)).setMetadata(appendMetadata(metadata)).build();
    }

    public Metadata appendMetadata(Metadata metadata) {
        Metadata ownMetadata = this.metadata;
        // With no metadata of its own, the argument is returned as is and may be null; otherwise
        // this instance's entries come first.
        return ownMetadata == null ? metadata : ownMetadata.append(metadata);
    }

    public long getSampleNumber(long timeUs) {
        // Converts microseconds to a sample index and clamps it to the last sample: 1500000 us at
        // 44100 Hz gives 66150.
        return Util.constrainValue((timeUs * this.sampleRate) / 1000000, 0L, this.totalSamples - 1);
    }

    /**
     * Maps the sample rates that have a fixed code in a FLAC frame header to that code; any other
     * rate gives -1.
     */
    private static int sampleRateToCode(int sampleRate) {
        switch (sampleRate) {
            case 8000:
                return 4;
            case 16000:
                return 5;
            case 22050:
                return 6;
            case 24000:
                return 7;
            case 32000:
                return 8;
            case 44100:
                return 9;
            case 48000:
                return 10;
            case 88200:
                return 1;
            case 96000:
                return 11;
            case 176400:
                return 2;
            case 192000:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Maps 8→1, 12→2, 16→4, 20→5, 24→6 and 32→7; any other depth gives -1, and code 3 is never
     * produced.
     */
    private static int bitsPerSampleToCode(int bitsPerSample) {
        if (bitsPerSample != 8) {
            return bitsPerSample != 12 ? bitsPerSample != 16 ? bitsPerSample != 20 ? bitsPerSample != 24 ? bitsPerSample != 32 ? -1 : 7 : 6 : 5 : 4 : 2;
        }
        return 1;
    }
}
