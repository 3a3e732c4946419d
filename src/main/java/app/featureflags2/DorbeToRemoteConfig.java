/*
 * Singleton that gives the secure-devices feature key through getId, with equals, hashCode and
 * toString overridden so that instances compare equal and print only the class name.
 */
package app.featureflags2;

import app.tags.Identifiable;

/**
 * Remote-config id for secure all devices feature.
 */
public final class DorbeToRemoteConfig implements Identifiable {
    public static final DorbeToRemoteConfig INSTANCE = new DorbeToRemoteConfig();
    private static final String featureId = "feature_ab_3043_secure_devices";

    private DorbeToRemoteConfig() {
    }

    public boolean equals(Object other) {
        return this == other || (other instanceof DorbeToRemoteConfig);
    }

    public String getId() {
        return featureId;
    }

    /**
     * A fixed constant, since every instance of this class is equal.
     */
    public int hashCode() {
        return 442916572;
    }

    public String toString() {
        return "DorbeToRemoteConfig";
    }
}
