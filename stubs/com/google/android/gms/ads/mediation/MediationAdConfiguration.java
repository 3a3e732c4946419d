// Stand-in for the Google Mobile Ads SDK mediation ad configuration.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAdConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;

    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final String bidResponse;
    private final boolean testRequest;

    public MediationAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                    Bundle mediationExtras, boolean testRequest) {
        this.context = context;
        this.bidResponse = bidResponse;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.testRequest = testRequest;
    }

    public Context getContext() { return context; }
    public Bundle getServerParameters() { return serverParameters; }
    public Bundle getMediationExtras() { return mediationExtras; }
    public String getBidResponse() { return bidResponse; }
    public boolean isTestRequest() { return testRequest; }
    /**
     * The child-directed, under-age and content-rating values are fixed here (unspecified, -1 and
     * empty) whatever the request set, unlike the SDK, which reports the request's own settings.
     */
    public int taggedForChildDirectedTreatment() { return TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED; }
    public int taggedForUnderAgeTreatment() { return -1; }
    public String getMaxAdContentRating() { return ""; }
}
