/*
 * Loads one AdMob interstitial for the config bean's placement id and shows it on the current
 * activity. A successful load stores the ad, and through setAdItem attaches a
 * FullScreenContentCallback that forwards clicks, dismissals, show failures and impressions to the
 * base hooks and to a ClickTracker. showAd checks availability, counts the show and then displays
 * the ad that AdManager holds for this placement, handing off to InterstitialAdView when the
 * current context is not an Activity.
 */
package com.free.ads.bean;

import android.app.Activity;
import android.content.Context;

import b3.ClickTracker;

import com.free.ads.config.AdSourcesBean;
import com.free.ads.mix.InterstitialAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import cz.LazyValue;

import f4.ContextProvider;

import j20.ServiceLocator;

import x2.AdManager;

/**
 * <p> InterstitialAd implements.</p>
 */
public class AdmobInterstitialAd extends AdObject<InterstitialAd> {

    private AdLoader adLoader;
    private long startTimeAds;
    private long endTimeAdsSuccess;
    private long endTimeAdsFailure;
    private long totalLoadTime;

    boolean isLoaded = false;
    /**
     * Resolved through ServiceLocator.lazy and read with getValue inside each full-screen
     * callback.
     */
    private final LazyValue<ClickTracker> adClickStatusRepository = ServiceLocator.lazy(ClickTracker.class);

    public AdmobInterstitialAd(String adPlaceId, AdSourcesBean adSourcesBean) {
        super(adPlaceId, adSourcesBean);
    }

    @Override
    public boolean isAdAvailable() {
        // Same freshness rule as the banner: loaded, and cached for less than EXPIRED_TIME ms.
        return ((System.currentTimeMillis() - cacheTime) < EXPIRED_TIME)
                && (isLoaded);
    }

    @Override
    public boolean isLoading() {
        return adLoader != null && adLoader.isLoading();
    }

    @Override
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses an activity context from ContextProvider and the bean's placement id as the AdMob
        // unit id.
        InterstitialAd.load(ContextProvider.getActivityContext(), adSourcesBean.getAdPlaceID(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        isLoaded = true;
                        endTimeAdsSuccess = System.currentTimeMillis();
                        totalLoadTime = endTimeAdsSuccess - startTimeAds;//广告加载总耗时
                        // setAdItem triggers setAdListener, which attaches the full-screen
                        // callback before onBaseAdLoadSuccess notifies listeners.
                        setAdItem(interstitialAd);
                        onBaseAdLoadSuccess();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadFailed = true;
                        endTimeAdsSuccess = System.currentTimeMillis();
                        totalLoadTime = endTimeAdsSuccess - startTimeAds;//广告加载总耗时
                        onBaseAdLoadError(loadAdError);
                    }
                }
        );
        // Called once the load is requested; the SDK callbacks fire later, so startLoadTime
        // precedes them.
        onBaseAdLoadStart();
    }

    @Override
    protected void setAdListener() {
        // adItem must already be set, since the callback is attached to it directly.
        adItem.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClickStatusRepository.getValue().recordClick();
                onBaseAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // On dismissal the tracker records a close, AdManager records the event under the
                // bare adPlaceId, and the base hook reports the close under the indexed key.
                adClickStatusRepository.getValue().recordClose();
                AdManager.getInstance().recordAdEvent(adPlaceId);
                onBaseAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                onBaseAdError(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Records a close and then an impression on the tracker, in that order.
                adClickStatusRepository.getValue().recordClose();
                adClickStatusRepository.getValue().recordImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                onBaseAdShow();

            }
        });
    }

    @Override
    public boolean showAd() {
        // Returns false without touching the SDK when the ad is not loaded or has aged past
        // EXPIRED_TIME.
        if (isAdAvailable()) {
            onBaseAdShow();
            showIntAd();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {

    }

    private void showIntAd() {
        // The ad shown is the one AdManager returns for this placement pair, which need not be
        // this object; it must be non-null, as its adItem is read without a check.
        AdObject ad = AdManager.getInstance().getLoadedAd(adSourcesBean.getAdPlaceID(), adPlaceId);
        InterstitialAd interstitialAd = (InterstitialAd) ad.adItem;
        // activity
        Context context = ContextProvider.getActivityContext();
        if (context instanceof Activity) {
            interstitialAd.show((Activity) context);
            // Only the Activity path removes the ad from AdManager; the InterstitialAdView path
            // leaves it registered.
            AdManager.getInstance().removeAd(ad);
        } else {
            InterstitialAdView.showInterstitialView(context, adSourcesBean.getAdPlaceID(), adPlaceId);
        }
    }

}
