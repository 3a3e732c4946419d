// Stand-in for Google UMP. The device's region is the system property ump.region (as UMP would find it from the
// device's address): EEA asks for consent, anything else (unset: no consent region) needs none, and ads are allowed.
// An info update ends with consent required (EEA, not answered yet), obtained (answered) or not required. A consent
// form loads and shows as a plain dialog that asks for the consent, Consent or Do not consent; the answer is kept as
// the SDK keeps it (the IAB TCF purpose consents in the app's default shared preferences: all eleven given, or none).
package com.google.android.ump;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        private int status = ConsentStatus.UNKNOWN;

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            MAIN.post(() -> {
                boolean answered = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                        .contains("IABTCF_PurposeConsents");
                status = answered ? ConsentStatus.OBTAINED
                        : "EEA".equalsIgnoreCase(System.getProperty("ump.region")) ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public void reset() {
            status = ConsentStatus.UNKNOWN;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        MAIN.post(() -> onSuccess.onConsentFormLoadSuccess((activity, listener) -> {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Your privacy")
                    .setMessage("Ads in this app use your data. Do you consent to it?")
                    .setPositiveButton("Consent", (d, which) -> answer(activity, true))
                    .setNegativeButton("Do not consent", (d, which) -> answer(activity, false))
                    .setCancelable(false)
                    .create();
            dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
            dialog.show();
        }));
    }

    /** Keeps the answer as the IAB TCF values that the consent SDK writes. */
    private static void answer(Context context, boolean consent) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consent ? "11111111111" : "00000000000")
                .apply();
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
