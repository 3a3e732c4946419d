/*
 * Records per-track sync-sample positions and times, and streams sample bytes into a
 * SuitabilityChecker output. While indexing, the caller stores sync points with addSample, raises
 * the counter with advanceSyncSample, and then calls trimArrays. While reading, setSampleSize must
 * come before readSampleData, which commits the sample and advances currentSample once all of its
 * bytes are appended. A sample's time is its number times frameDuration divided by timescale.
 * Seeks map a time to the nearest recorded sync sample at or before it.
 */
package app.media;

import extractor.ShowNoNetworkTopSnackbarCmd;
import extractor.SuitabilityChecker;
import extractor.InputSource;
import extractor.SetUserManualDisableConnectionStateCmd;

import java.io.IOException;
import java.util.Arrays;

import support.ArrayUtils;
import support.Checks;

final class TrackSampleTable {
    protected final SuitabilityChecker output;
    private final int primaryCode;
    private final int secondaryCode;
    private final long frameDuration;
    private final int timescale;
    private int sampleCount;
    private long[] sampleTimes;
    private int[] sampleIndices;
    private int currentSample;
    private int nextSyncSample;
    private int remainingBytes;

    private int sampleSize;

    /**
     * @param output The {@link SuitabilityChecker} to which data should be written.
     */
    public TrackSampleTable(
            int trackType,
            int trackCodec,
            long frameDuration,
            int timescale,
            SuitabilityChecker output) {
        // Only codec values 1 and 2 are accepted; codec 2 also sets a secondary code, so
        // matchesCodec accepts two codes.
        Checks.checkArgument(trackCodec == 1 || trackCodec == 2);
        this.frameDuration = frameDuration;
        this.timescale = timescale;
        this.output = output;
        primaryCode =
                encodeTrackCode(
                        trackType, trackCodec == 2 ? 1667497984 : 1651965952);
        // -1 marks the absence of a secondary code when the codec is 1.
        secondaryCode = trackCodec == 2 ? encodeTrackCode(trackType, 1650720768) : -1;
        // Both arrays start with 512 slots, grow together in addSample, and are shrunk to the used
        // length by trimArrays.
        sampleTimes = new long[512];
        sampleIndices = new int[512];
    }

    private static int encodeTrackCode(int trackType, int trackSubKind) {
        // Addition binds tighter than the shift, so trackType 7 gives 48 ('0') in the low byte and
        // 55 ('7') in the next, 0x3730, before the constant is ORed in; only types 0 to 99 yield
        // two digit characters.
        return (48 + trackType / 10) | (48 + trackType % 10 << 8) | trackSubKind;
    }

    private long sampleTime(int sample) {
        // Multiplying before dividing keeps precision: with frameDuration 1000000 and timescale
        // 30, sample 3 maps to 3000000/30 = 100000.
        return frameDuration * sample / timescale;
    }

    private ShowNoNetworkTopSnackbarCmd getSample(int index) {
        // Combines the entry's sample number, scaled by one sample's duration, with the time
        // recorded for that entry.
        return new ShowNoNetworkTopSnackbarCmd(
                sampleIndices[index] * getSampleDurationUs(),
                sampleTimes[index]
                );
    }

    public void advanceSample() {
        currentSample++;
    }

    public void addSample(long timeUs) {
        // When the arrays are full, both grow to 1.5 times their size (512 to 768), so their
        // entries stay aligned.
        if (sampleCount == sampleIndices.length) {
            sampleTimes = Arrays.copyOf(sampleTimes, (sampleTimes.length * 3) / 2);
            sampleIndices = Arrays.copyOf(sampleIndices, (sampleIndices.length * 3) / 2);
        }
        sampleTimes[sampleCount] = timeUs;
        // Each entry pairs the given time with the current counter value, which only
        // advanceSyncSample raises.
        sampleIndices[sampleCount] = nextSyncSample;
        sampleCount++;
    }

    public void trimArrays() {
        // After trimming, searches over the whole arrays see only recorded entries.
        sampleTimes = Arrays.copyOf(sampleTimes, sampleCount);
        sampleIndices = Arrays.copyOf(sampleIndices, sampleCount);
    }

    public long getCurrentTimeUs() {
        return sampleTime(currentSample);
    }

    public long getSampleDurationUs() {
        return sampleTime(1);
    }

    public SetUserManualDisableConnectionStateCmd.Points getSeekPoints(long timeUs) {
        // Integer division rounds the time down to a sample number.
        int currentIndex = (int) (timeUs / getSampleDurationUs());
        int floorIndex = ArrayUtils.searchFloorInts(sampleIndices, currentIndex,
                true, true);

        // An exact hit yields a single seek point; otherwise the entry below and the one after it
        // are returned, or only the lower one when it is the last entry.
        if (sampleIndices[floorIndex] == currentIndex) {
            return new SetUserManualDisableConnectionStateCmd.Points(getSample(floorIndex));
        } else {
            ShowNoNetworkTopSnackbarCmd firstSample = getSample(floorIndex);

            if (floorIndex + 1 < sampleTimes.length) {
                ShowNoNetworkTopSnackbarCmd secondSample = getSample(floorIndex + 1);
                return new SetUserManualDisableConnectionStateCmd.Points(firstSample, secondSample);
            } else {
                return new SetUserManualDisableConnectionStateCmd.Points(firstSample);
            }
        }
    }

    public boolean matchesCodec(int code) {
        return primaryCode == code || secondaryCode == code;
    }

    public void advanceSyncSample() {
        nextSyncSample++;
    }

    public boolean isSyncSample() {
        // Binary search needs ascending order, which holds because the counter only increases
        // between addSample calls.
        return Arrays.binarySearch(sampleIndices, currentSample) >= 0;
    }

    public boolean readSampleData(InputSource input) throws IOException {
        boolean finishedReadingSample;
        // appendData may deliver fewer bytes than requested, so the remainder is carried across
        // calls and the method returns false until the sample is complete.
        remainingBytes -=
                output.appendData(
                        input, remainingBytes, false);
        finishedReadingSample = remainingBytes == 0;
        if (finishedReadingSample) {
            // A zero-size sample advances currentSample but is never committed.
            if (sampleSize > 0) {
                // Flag 1 is passed when the current sample number is in sampleIndices, otherwise
                // 0.
                output.commitSample(
                        getCurrentTimeUs(),
                        isSyncSample() ? 1 : 0,
                        sampleSize,
                        0,
                        null);
            }
            advanceSample();
        }
        return finishedReadingSample;
    }

    public void setSampleSize(int size) {
        this.sampleSize = size;
        // Resets the byte countdown that readSampleData reduces for the new sample.
        this.remainingBytes = sampleSize;
    }

    public void seekToTime(long timeUs) {
        // With no recorded entries, seeking falls back to sample 0.
        if (sampleCount == 0) {
            currentSample = 0;
        } else {
            // Takes the last recorded time at or before timeUs and resumes from that entry's
            // sample number.
            int index = ArrayUtils.searchFloorLongs(sampleTimes, timeUs, true, true);
            currentSample = sampleIndices[index];
        }
    }
}
