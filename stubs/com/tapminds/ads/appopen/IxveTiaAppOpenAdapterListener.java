// Stand-in for the TapMinds app-open listener.
package com.tapminds.ads.appopen;

import android.os.Bundle;
import com.tapminds.adapter.listener.IxveTiaAdapterError;

public interface IxveTiaAppOpenAdapterListener {
    void onAppOpenAdLoaded(Bundle bundle);
    void onAppOpenAdLoaded();
    void onAppOpenAdLoadFailed(IxveTiaAdapterError error);
    void onAppOpenAdDisplayed(Bundle bundle);
    void onAppOpenAdDisplayed();
    void onAppOpenAdClicked(Bundle bundle);
    void onAppOpenAdClicked();
    void onAppOpenAdHidden(Bundle bundle);
    void onAppOpenAdHidden();
    void onAppOpenAdDisplayFailed(IxveTiaAdapterError error, Bundle bundle);
    void onAppOpenAdDisplayFailed(IxveTiaAdapterError error);
}
