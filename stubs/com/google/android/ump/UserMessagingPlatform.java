// Stand-in for Google UMP: no consent region here, so an info update succeeds with consent not required and ads
// allowed; a consent form loads and shows as a plain dialog whose close dismisses it without error.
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
                status = ConsentStatus.NOT_REQUIRED;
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
                    .setMessage("Consent")
                    .setPositiveButton("Close", null)
                    .create();
            dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
            dialog.show();
        }));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
