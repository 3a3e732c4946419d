/*
 * Defines the typed keys under which an AndroidX DataStore Preferences store saves subscription,
 * user, feature-flag and app settings. Each key pairs a stored name with a value type (Boolean,
 * String, Long or Integer), so DataStore reads and writes with that key are checked against that
 * type. The keys are static final fields and can be used directly. They can also be reached
 * through getters on the INSTANCE singleton, which return the same static objects.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

/**
 * Keys of the stored subscription, user and app settings.
 */
public final class PreferenceKeys {
    /**
     * The single instance, since the constructor is private; it exists so callers can reach the
     * keys through the instance getters as well as the static fields.
     */
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();

    /**
     * The stored name string, not the Java field name, is what identifies a value in the store.
     * Changing a string here would leave values saved under the old name unread.
     */
    public static final Preferences.Key<Boolean> hasMigratedToEncryptedValues =
            PreferencesKeys.booleanKey("HAS_MIGRATED_TO_ENCRYPTED_VALUES");

    public static final Preferences.Key<Boolean> isSubscriptionSynced =
            PreferencesKeys.booleanKey("IS_SUBSCRIPTION_SYNCED");

    /**
     * A String key; reading it from a store where nothing was saved gives null from DataStore
     * rather than a default.
     */
    public static final Preferences.Key<String> userTokenKey = PreferencesKeys.stringKey("USER_TOKEN_KEY");

    public static final Preferences.Key<String> subscriptionId =
            PreferencesKeys.stringKey("SUBSCRIPTION_ID");

    public static final Preferences.Key<String> subscriptionToken =
            PreferencesKeys.stringKey("SUBSCRIPTION_TOKEN");

    public static final Preferences.Key<String> email =
            PreferencesKeys.stringKey("EMAIL");

    public static final Preferences.Key<String> planType = PreferencesKeys.stringKey("PLAN_TYPE");

    public static final Preferences.Key<Boolean> isPremium = PreferencesKeys.booleanKey("IS_PREMIUM");

    public static final Preferences.Key<String> deviceId = PreferencesKeys.stringKey("DEVICE_ID");

    public static final Preferences.Key<String> status =
            PreferencesKeys.stringKey("STATUS");

    /**
     * statusDate is stored as a Long while subscriptionRenewEndStoreDate below is a String.
     * Callers must use the matching type for each, since the key type fixes how the value is read
     * back.
     */
    public static final Preferences.Key<Long> statusDate =
            PreferencesKeys.longKey("STATUS_DATE");

    public static final Preferences.Key<String> subscriptionRenewEndStoreDate =
            PreferencesKeys.stringKey("SUBSCRIPTION_RENEW_END_STORE_DATE");

    public static final Preferences.Key<String> subscriptionPlatform =
            PreferencesKeys.stringKey("SUBSCRIPTION_PLATFORM");

    public static final Preferences.Key<Boolean> isRootDevice = PreferencesKeys.booleanKey("IS_ROOT_DEVICE");

    public static final Preferences.Key<String> userState =
            PreferencesKeys.stringKey("USER_STATE");

    public static final Preferences.Key<String> mpfUserState =
            PreferencesKeys.stringKey("MPF_USER_STATE");

    /**
     * freeTrial holds an Integer, unlike the other subscription flags, which are Booleans or
     * Strings.
     */
    public static final Preferences.Key<Integer> freeTrial =
            PreferencesKeys.intKey("FREE_TRIAL");

    public static final Preferences.Key<Boolean> mpfEnabled = PreferencesKeys.booleanKey("MPF_ENABLED");

    /**
     * mpfEnabled and mpfEnabledFromFirebase are separate entries under different names, so writing
     * one never changes the other; the same holds for the two sign-in keys below.
     */
    public static final Preferences.Key<Boolean> mpfEnabledFromFirebase =
            PreferencesKeys.booleanKey("MPF_ENABLED_FROM_FIREBASE");

    public static final Preferences.Key<Boolean> signInEnabled = PreferencesKeys.booleanKey("SIGN_IN_ENABLED");

    public static final Preferences.Key<Boolean> signInEnabledFromFirebase =
            PreferencesKeys.booleanKey("SIGN_IN_ENABLED_FROM_FIREBASE");

    public static final Preferences.Key<String> tId = PreferencesKeys.stringKey("T_ID");

    public static final Preferences.Key<String> role = PreferencesKeys.stringKey("ROLE");

    public static final Preferences.Key<String> baseUrl = PreferencesKeys.stringKey("BASE_URL");

    public static final Preferences.Key<Long> tokenExpiry = PreferencesKeys.longKey("TOKEN_EXPIRY");

    /**
     * customerDevicesCount has no getter below, so it is reached only through this static field.
     */
    public static final Preferences.Key<Integer> customerDevicesCount =
            PreferencesKeys.intKey("CUSTOMER_DEVICES_COUNT");

    /**
     * Being private, this constructor is called only for INSTANCE, keeping it the sole object of
     * this class.
     */
    private PreferenceKeys() {
        //private constructor to avoid instantiation.
    }

    /**
     * Each getter returns the static field itself, so INSTANCE.getX() and the static field name
     * the same key object.
     */
    public Preferences.Key<Boolean> getHasMigratedToEncryptedValues() {
        return hasMigratedToEncryptedValues;
    }

    public Preferences.Key<Boolean> getIsSubscriptionSynced() {
        return isSubscriptionSynced;
    }

    public Preferences.Key<String> getUserTokenKey() {
        return userTokenKey;
    }

    public Preferences.Key<String> getSubscriptionId() {
        return subscriptionId;
    }

    public Preferences.Key<String> getSubscriptionToken() {
        return subscriptionToken;
    }

    public Preferences.Key<String> getEmail() {
        return email;
    }

    public Preferences.Key<String> getPlanType() {
        return planType;
    }

    public Preferences.Key<Boolean> getIsPremium() {
        return isPremium;
    }

    public Preferences.Key<String> getDeviceId() {
        return deviceId;
    }

    public Preferences.Key<String> getStatus() {
        return status;
    }

    public Preferences.Key<Long> getStatusDate() {
        return statusDate;
    }

    public Preferences.Key<String> getSubscriptionRenewEndStoreDate() {
        return subscriptionRenewEndStoreDate;
    }

    public Preferences.Key<String> getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public Preferences.Key<Boolean> getIsRootDevice() {
        return isRootDevice;
    }

    public Preferences.Key<String> getUserState() {
        return userState;
    }

    public Preferences.Key<String> getMpfUserState() {
        return mpfUserState;
    }

    public Preferences.Key<Integer> getFreeTrial() {
        return freeTrial;
    }

    public Preferences.Key<Boolean> getMpfEnabled() {
        return mpfEnabled;
    }

    public Preferences.Key<Boolean> getMpfEnabledFromFirebase() {
        return mpfEnabledFromFirebase;
    }

    public Preferences.Key<Boolean> getSignInEnabled() {
        return signInEnabled;
    }

    public Preferences.Key<Boolean> getSignInEnabledFromFirebase() {
        return signInEnabledFromFirebase;
    }

    public Preferences.Key<String> getTId() {
        return tId;
    }

    public Preferences.Key<String> getRole() {
        return role;
    }

    public Preferences.Key<String> getBaseUrl() {
        return baseUrl;
    }

    /**
     * tokenExpiry is a Long key, read and written through DataStore like the others.
     */
    public Preferences.Key<Long> getTokenExpiry() {
        return tokenExpiry;
    }
}
