package app.privacy3;

import android.app.Application;

import com.unity3d.ads.metadata.MetaData;

import app.callbacks4.ZeroArgFunction;

import kotlin.Unit;

/**
 * Zero-argument callback; each call writes the privacy mode entry and commits it again, then
 * returns Unit.
 */
public final class PrivacyModeInitializer implements ZeroArgFunction {
    private final Application application;

    /**
     * Creates a PrivacyModeInitializer with the Application instance used to apply MetaData.
     *
     * @param application the Application used when creating MetaData
     */
    public PrivacyModeInitializer(Application application) {
        this.application = application;
    }

    /**
     * Applies "privacy.mode" = "none" to MetaData using the initializer's Application and commits the changes.
     */
    public void applyPrivacyMode() {
        // A fresh MetaData is built per call; set has no effect until commit runs.
        MetaData metaData = new MetaData(application);
        metaData.set("privacy.mode", "none");
        metaData.commit();
    }

    @Override
    public Unit invoke() {
        applyPrivacyMode();
        return Unit.INSTANCE;
    }
}
