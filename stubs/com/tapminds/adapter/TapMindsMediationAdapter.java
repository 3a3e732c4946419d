// Stand-in for the TapMinds mediation adapter: an app-open load succeeds at once; a show tells displayed, then
// hidden (the placeholder closes at once).
package com.tapminds.adapter;

import android.content.Context;
import com.tapminds.adapter.listener.IxveTiaAdapterResponseParameters;
import com.tapminds.ads.appopen.IxveTiaAppOpenAdapterListener;

public final class TapMindsMediationAdapter {
    private static final TapMindsMediationAdapter INSTANCE = new TapMindsMediationAdapter();

    private TapMindsMediationAdapter() {
    }

    public static TapMindsMediationAdapter getInstance() {
        return INSTANCE;
    }

    public void loadAppOpenAd(IxveTiaAdapterResponseParameters request, Context activity,
                              IxveTiaAppOpenAdapterListener listener) {
        listener.onAppOpenAdLoaded();
    }

    public void showAppOpenAd(IxveTiaAdapterResponseParameters request, Context activity,
                              IxveTiaAppOpenAdapterListener listener) {
        listener.onAppOpenAdDisplayed();
        listener.onAppOpenAdHidden();
    }
}
