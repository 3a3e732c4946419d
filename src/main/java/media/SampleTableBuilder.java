/*
 * Turns a chunk layout of fixed-size frames into a flat sample table. Each chunk is cut into
 * consecutive samples laid back to back from the chunk's offset, and each sample is timestamped by
 * the frames before it. A first pass counts samples to size the arrays, and a second pass fills
 * them.
 */
package media;

import util.ArrayUtils;

abstract class SampleTableBuilder {
    // Splits every chunk into samples of at most 8192 bytes each.
    public static SampleTableBuilder.SampleTable buildSampleTable(int bytesPerFrame, long[] chunkOffsets, int[] samplesPerChunk, long durationUs) {
        // Integer division: with 4-byte frames each sample holds up to 2048 frames, or 8192 bytes.
        int maxSampleSize = 8192 / bytesPerFrame;
        int totalSamples = 0;

        for(int samplesInChunk : samplesPerChunk) {
            // Must match the number of batches the loop below makes per chunk, e.g. 5000 frames at
            // 2048 per sample split into 2048, 2048 and 904, so three slots.
            totalSamples += ArrayUtils.ceilDivide(samplesInChunk, maxSampleSize);
        }

        long[] offsets = new long[totalSamples];
        int[] sizes = new int[totalSamples];
        long[] timestamps = new long[totalSamples];
        int[] flags = new int[totalSamples];
        int maxSize = 0;
        int totalFrames = 0;
        // Despite its name, this index runs across all chunks and is never reset per chunk.
        int withinChunkIndex = 0;

        for(int chunkIndex = 0; chunkIndex < samplesPerChunk.length; ++chunkIndex) {
            int remainingSamplesInChunk = samplesPerChunk[chunkIndex];
            long currentChunkOffset = chunkOffsets[chunkIndex];

            while(remainingSamplesInChunk > 0) {
                int samplesInBatch = Math.min(maxSampleSize, remainingSamplesInChunk);
                offsets[withinChunkIndex] = currentChunkOffset;
                sizes[withinChunkIndex] = bytesPerFrame * samplesInBatch;
                maxSize = Math.max(maxSize, sizes[withinChunkIndex]);
                // durationUs acts as the duration of one frame, so a sample starts at the frame
                // count already emitted times that; e.g. the third sample above starts at 4096
                // frames.
                timestamps[withinChunkIndex] = totalFrames * durationUs;
                flags[withinChunkIndex] = 1;
                currentChunkOffset += (long)sizes[withinChunkIndex];
                totalFrames += samplesInBatch;
                remainingSamplesInChunk -= samplesInBatch;
                ++withinChunkIndex;
            }
        }

        return new SampleTableBuilder.SampleTable(offsets, sizes, maxSize, timestamps, flags, durationUs * (long)totalFrames);
    }

    public static final class SampleTable {
        public final long[] offsets;
        public final int[] sizes;
        public final int maxSampleSize;
        public final long[] timestamps;
        public final int[] flags;
        public final long durationUs;

        private SampleTable(long[] offsets, int[] sizes, int maxSampleSize, long[] timestamps, int[] flags, long durationUs) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maxSampleSize = maxSampleSize;
            this.timestamps = timestamps;
            this.flags = flags;
            this.durationUs = durationUs;
        }
    }
}
