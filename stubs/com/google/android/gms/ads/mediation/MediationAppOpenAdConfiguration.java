// Stand-in for the Google Mobile Ads SDK app-open mediation configuration.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAppOpenAdConfiguration extends MediationAdConfiguration {
    public MediationAppOpenAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                           Bundle mediationExtras, boolean testRequest) {
        super(context, bidResponse, serverParameters, mediationExtras, testRequest);
    }
}
