package app.prefs;

import X.f_2;
import X.h_2;

/**
 * Keys of the stored subscription, user and app settings.
 */
public final class PreferenceKeys {
    /**
     * The only instance. It is created before the key fields below are assigned, because static
     * fields initialize in the order they are written. So the constructor must never read those
     * fields.
     */
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();

    /**
     * Every key is a static final built once when the class loads. Each getter therefore returns
     * the same object on every call. The string passed in is the key's name, and no two fields
     * here share one.
     */
    private static final f_2.a_2 hasMigratedToEncryptedValues =
            h_2.a("HAS_MIGRATED_TO_ENCRYPTED_VALUES");

    private static final f_2.a_2 isSubscriptionSynced =
            h_2.a("IS_SUBSCRIPTION_SYNCED");

    private static final f_2.a_2 userTokenKey = h_2.g("USER_TOKEN_KEY");

    private static final f_2.a_2 subscriptionId =
            h_2.g("SUBSCRIPTION_ID");

    private static final f_2.a_2 subscriptionToken =
            h_2.g("SUBSCRIPTION_TOKEN");

    private static final f_2.a_2 email =
            h_2.g("EMAIL");

    private static final f_2.a_2 planType = h_2.g("PLAN_TYPE");

    private static final f_2.a_2 isPremium = h_2.a("IS_PREMIUM");

    private static final f_2.a_2 deviceId = h_2.g("DEVICE_ID");

    private static final f_2.a_2 status =
            h_2.g("STATUS");

    private static final f_2.a_2 statusDate =
            h_2.f("STATUS_DATE");

    private static final f_2.a_2 subscriptionRenewEndStoreDate =
            h_2.g("SUBSCRIPTION_RENEW_END_STORE_DATE");

    private static final f_2.a_2 subscriptionPlatform =
            h_2.g("SUBSCRIPTION_PLATFORM");

    private static final f_2.a_2 isRootDevice = h_2.a("IS_ROOT_DEVICE");

    private static final f_2.a_2 userState =
            h_2.g("USER_STATE");

    private static final f_2.a_2 mpfUserState =
            h_2.g("MPF_USER_STATE");

    private static final f_2.a_2 freeTrial =
            h_2.e("FREE_TRIAL");

    private static final f_2.a_2 mpfEnabled = h_2.a("MPF_ENABLED");

    private static final f_2.a_2 mpfEnabledFromFirebase =
            h_2.a("MPF_ENABLED_FROM_FIREBASE");

    private static final f_2.a_2 signInEnabled = h_2.a("SIGN_IN_ENABLED");

    private static final f_2.a_2 signInEnabledFromFirebase =
            h_2.a("SIGN_IN_ENABLED_FROM_FIREBASE");

    private static final f_2.a_2 tId = h_2.g("T_ID");

    private static final f_2.a_2 role = h_2.g("ROLE");

    private static final f_2.a_2 baseUrl = h_2.g("BASE_URL");

    private static final f_2.a_2 tokenExpiry = h_2.f("TOKEN_EXPIRY");

    private static final f_2.a_2 customerDevicesCount =
            h_2.e("CUSTOMER_DEVICES_COUNT");

    /**
     * This runs while the class is still initializing, before any key field is set. Any code added
     * here would see those fields as null.
     */
    private PreferenceKeys() {
        //private constructor to avoid instantiation.
    }

    /**
     * Getters are instance methods over static fields. Reach them through INSTANCE.
     */
    public f_2.a_2 getHasMigratedToEncryptedValues() {
        return hasMigratedToEncryptedValues;
    }

    public f_2.a_2 getIsSubscriptionSynced() {
        return isSubscriptionSynced;
    }

    public f_2.a_2 getUserTokenKey() {
        return userTokenKey;
    }

    public f_2.a_2 getSubscriptionId() {
        return subscriptionId;
    }

    public f_2.a_2 getSubscriptionToken() {
        return subscriptionToken;
    }

    public f_2.a_2 getEmail() {
        return email;
    }

    public f_2.a_2 getPlanType() {
        return planType;
    }

    public f_2.a_2 getIsPremium() {
        return isPremium;
    }

    public f_2.a_2 getDeviceId() {
        return deviceId;
    }

    public f_2.a_2 getStatus() {
        return status;
    }

    public f_2.a_2 getStatusDate() {
        return statusDate;
    }

    public f_2.a_2 getSubscriptionRenewEndStoreDate() {
        return subscriptionRenewEndStoreDate;
    }

    public f_2.a_2 getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public f_2.a_2 getIsRootDevice() {
        return isRootDevice;
    }

    public f_2.a_2 getUserState() {
        return userState;
    }

    public f_2.a_2 getMpfUserState() {
        return mpfUserState;
    }

    public f_2.a_2 getFreeTrial() {
        return freeTrial;
    }

    public f_2.a_2 getMpfEnabled() {
        return mpfEnabled;
    }

    public f_2.a_2 getMpfEnabledFromFirebase() {
        return mpfEnabledFromFirebase;
    }

    public f_2.a_2 getSignInEnabled() {
        return signInEnabled;
    }

    public f_2.a_2 getSignInEnabledFromFirebase() {
        return signInEnabledFromFirebase;
    }

    public f_2.a_2 getTId() {
        return tId;
    }

    public f_2.a_2 getRole() {
        return role;
    }

    public f_2.a_2 getBaseUrl() {
        return baseUrl;
    }

    public f_2.a_2 getTokenExpiry() {
        return tokenExpiry;
    }
}
