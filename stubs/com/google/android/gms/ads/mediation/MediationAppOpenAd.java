// Stand-in for the Google Mobile Ads SDK mediated app-open ad.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationAppOpenAd {
    void showAd(Context context);
}
