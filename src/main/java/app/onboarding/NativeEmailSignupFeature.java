/*
 * Singleton feature identifier whose id is a fixed remote-config key.
 */
package app.onboarding;

import app.tags.Identifiable;

/**
 * Remote config feature flag for one-click signup
 */
public final class NativeEmailSignupFeature implements Identifiable {

    private static final String FEATURE_ID = "feature_ab_3098_native_email_signup";

    public static final NativeEmailSignupFeature INSTANCE = new NativeEmailSignupFeature();

    private NativeEmailSignupFeature() {
    }

    @Override
    public boolean equals(Object other) {
        // Every instance of this class counts as equal, which is consistent with the constant hash
        // code below.
        if (this == other) return true;
        return other instanceof NativeEmailSignupFeature;
    }

    @Override
    public String getId() {
        return FEATURE_ID;
    }

    @Override
    public int hashCode() {
        return 788227238;
    }

    @Override
    public String toString() {
        // Returns a label that differs from the id returned by getId.
        return "OneClickSignupRemoteConfig";
    }
}
