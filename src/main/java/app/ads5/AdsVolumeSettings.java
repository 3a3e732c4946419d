/*
 * Immutable value that pairs a mute flag with a volume level. Equality and hashing compare both
 * fields, so two settings with the same flag and volume act as the same key.
 */
package app.ads5;

public final class AdsVolumeSettings {
    private final boolean muted;
    private final float volume;

    public AdsVolumeSettings(boolean muted, float volume) {
        this.muted = muted;
        this.volume = volume;
    }

    public final float getVolume() {
        return this.volume;
    }

    public final boolean isMuted() {
        return this.muted;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdsVolumeSettings)) {
            return false;
        } else {
            AdsVolumeSettings settings = (AdsVolumeSettings) other;
            if (this.muted != settings.muted) {
                return false;
            } else {
                // Float.compare counts NaN as equal to NaN and tells 0.0f from -0.0f. This matches
                // Float.hashCode below, so equal objects always hash alike.
                return Float.compare(this.volume, settings.volume) == 0;
            }
        }
    }


    @Override
    public int hashCode() {

        // Mixes both fields with the multiplier 31. For example, muted true has Boolean.hashCode
        // 1231, so the result is 1231*31 plus the volume's float hash.
        return Boolean.hashCode(this.muted) * 31 + Float.hashCode(this.volume);
    }


    @Override
    public String toString() {
        return "AdsVolumeSettings(isMuted=" + muted + ", volume=" + volume + ')';
    }
}
