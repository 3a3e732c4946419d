/*
 * Loads a single native ad through an AdMob AdLoader for the placement id in the config bean and
 * reports its lifecycle through the base-class hooks. The native-ad callback stores the item and
 * signals success, while the shared AdListener forwards clicks, closes, load failures and
 * impressions and records load timings. showAd does nothing and returns false.
 */
package com.free.ads.bean;

import com.free.ads.config.AdSourcesBean;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;

import f4.ContextProvider;

import java.util.List;

import x2.AdManager;

/**
 * <p> banner native ad implements.</p>
 */
public class AdmobBanNavAd extends AdObject<NativeAd> {
    private AdLoader adLoader;
    private long startTimeAds;
    private long endTimeAdsSuccess;
    private long endTimeAdsFailure;
    private long totalLoadTime;
    private boolean isLoaded;

    public AdmobBanNavAd(String adPlaceId, AdSourcesBean adSourcesBean) {
        super(adPlaceId, adSourcesBean);
        // The config bean must be non-null, since its format type is set here during construction.
        adSourcesBean.setAdFormatType("adv_ban");
    }

    @Override
    public void destroy() {
        if (adItem != null) {
            adItem.destroy();
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Needs both a loaded item and a cacheTime less than EXPIRED_TIME ms old; before any
        // success cacheTime is 0, so the gap is huge and isLoaded is false anyway.
        return ((System.currentTimeMillis() - cacheTime) < EXPIRED_TIME)
                && (isLoaded);
    }

    public boolean isLoading() {
        return adLoader != null && adLoader.isLoading();
    }

    @Override
    public void loadAd() {
        // The AdMob unit id comes from the config bean's placement id, not from adPlaceId.
        AdLoader.Builder builder = new AdLoader.Builder(ContextProvider.getContext(), adSourcesBean.getAdPlaceID());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // isLoaded is set before setAdItem and onBaseAdLoadSuccess, so a listener reacting
                // to success already sees the ad as available.
                isLoaded = true;
                setAdItem(unifiedNativeAd);
                onBaseAdLoadSuccess();
            }
        });

        // adListener is a field initializer, so it is already built by the time loadAd runs.
        builder.withAdListener(adListener);

        adLoader = builder.build();

        AdRequest.Builder admobRequestBuilder = new AdRequest.Builder();

        List<String> testDeviceIds = AdManager.getTestDeviceIds();

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        checkIfAddAdmobNPA(configuration);

        // Taken just before the request, so totalLoadTime measures from here to the SDK callback.
        startTimeAds = System.currentTimeMillis();
        adLoader.loadAd(admobRequestBuilder.build());
        onBaseAdLoadStart();
    }

    AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            onBaseAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            onBaseAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            isLoadFailed = true;
            endTimeAdsFailure = System.currentTimeMillis();
            totalLoadTime = endTimeAdsFailure - startTimeAds;//广告加载总耗时
            onBaseAdLoadError(loadAdError);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Only records timing; success is signalled by the native-ad callback registered in
            // loadAd.
            endTimeAdsSuccess = System.currentTimeMillis();
            totalLoadTime = endTimeAdsSuccess - startTimeAds;//广告加载总耗时
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            // onBaseAdShow counts under the indexed key, while AdManager.recordAdEvent receives
            // the bare adPlaceId.
            onBaseAdShow();
            AdManager.getInstance().recordAdEvent(adPlaceId);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    @Override
    protected void setAdListener() {

    }

    @Override
    public boolean showAd() {
        return false;
    }
}
