/*
 * Wraps an AdMob native ad loaded through AdLoader as an AdObject. loadAd builds the loader with
 * AdChoices placement and mute options, records a start time and starts the request. The loader's
 * callbacks then set the loaded flag and ad item, time the load, and forward success, failure,
 * click, impression and close to the base class's onBaseAd* methods. The a_2 repository is called
 * on every click and impression, with the calls chosen by adPlaceId. showAd hands off to
 * NativeIntAd only when an ad loaded within the last 3,000,000 ms, and destroy releases the held
 * NativeAd.
 */
package com.free.ads.bean;

import android.text.TextUtils;

import b3.a_2;

import com.free.ads.config.AdSourcesBean;
import com.free.ads.mix.NativeIntAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;

import cz.k_2;

import f4.n_2;

import j4.h_2;

import java.util.List;

import w3.AdSettings;

public class AdmobUnifiedAdvanceAd extends AdObject<NativeAd> {
	/**
	 * Resolved once per instance from a_2.class; each click and impression callback reaches it
	 * through getValue().
	 */
	private final k_2 adClickStatusRepository = j20.a_2.e(a_2.class);
	private AdLoader adLoader;
	/**
	 * Set only by a successful native load and never cleared here, so isAdAvailable combines it
	 * with the cache age.
	 */
	private boolean isLoaded;
	//记录广告加载的时间
	private long startTimeAds;
	/**
	 * These two are set in onAdLoaded and onAdFailedToLoad, and each minus startTimeAds gives
	 * totalLoadTime.
	 */
	private long endTimeAdsSuccess;
	private long endTimeAdsFailure;
	//最终广告的加载时间
	private long totalLoadTime;

	public AdmobUnifiedAdvanceAd(String adStyle, AdSourcesBean adSourcesBean) {
		super(adStyle, adSourcesBean);
		// Forcing adv_nav on the passed bean makes its getAdPlaceID return the AdMob native sample
		// unit when AdSettings.isTestAds() is true, and the bean keeps this format for any other
		// reader.
		adSourcesBean.setAdFormatType(AdSourcesBean.FORMAT_TYPE_ADV_NAV);
	}

	@Override
	protected void setAdListener() {


	}

	@Override
	public void loadAd() {
		// The ad unit ID comes through getAdPlaceID, so the test-mode override applies here.
		AdLoader.Builder builder = new AdLoader.Builder(n_2.c(), adSourcesBean.getAdPlaceID());
		builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd nativeAd) {
				// isLoaded and the ad item are set before onBaseAdLoadSuccess, so code reacting to
				// success already finds an available ad.
				isLoaded = true;
				setAdItem(nativeAd);
				onBaseAdLoadSuccess();
			}

		});

		boolean startMuted = AdSettings.isStartMuted();
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted).build();
		NativeAdOptions.Builder builderNativeAdOptions = new NativeAdOptions.Builder();
		// Full-screen styles 0, 2 and 3 get the opposite AdChoices corner from all other cases,
		// and h_2.a() flips both. Example: adStyle 2 on a "full" screen gives top right when
		// h_2.a() is true and top left when false; adStyle 1, or a "dialog" screen, gives the
		// reverse.
		if (h_2.a()) {
			if ((adStyle == 2 || adStyle == 3 || adStyle == 0) && TextUtils.equals(adSourcesBean.getAdScreen(), AdSourcesBean.SCREEN_FULL)) {
				builderNativeAdOptions.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT);
			} else {
				builderNativeAdOptions.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT);
			}
		} else {
			if ((adStyle == 2 || adStyle == 3 || adStyle == 0) && TextUtils.equals(adSourcesBean.getAdScreen(), AdSourcesBean.SCREEN_FULL)) {
				builderNativeAdOptions.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT);
			} else {
				builderNativeAdOptions.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT);
			}
		}
		builderNativeAdOptions.setVideoOptions(videoOptions);
		builder.withNativeAdOptions(builderNativeAdOptions.build());
		builder.withAdListener(new AdListener() {

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Opening is reported through the same onBaseAdClicked path as a click.
				onBaseAdClicked();
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
				// Which pair of repository calls runs depends only on whether this placement is
				// "home_banner_native".
				if (TextUtils.equals(adPlaceId, "home_banner_native")) {
					((a_2) adClickStatusRepository.getValue()).b();
					((a_2) adClickStatusRepository.getValue()).h();
				} else {
					((a_2) adClickStatusRepository.getValue()).i();
					((a_2) adClickStatusRepository.getValue()).c();
				}
				onBaseAdClicked();

			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				// The flag is set before onBaseAdLoadError runs, so it is already true when the
				// base class handles the error.
				isLoadFailed = true;
				endTimeAdsFailure = System.currentTimeMillis();
				// Example: a request started at time t that fails at t + 1200 ms leaves
				// totalLoadTime at 1200.
				totalLoadTime = endTimeAdsFailure - startTimeAds;
				onBaseAdLoadError(loadAdError);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				onBaseAdClosed();
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
				onBaseAdShow();
				((a_2) adClickStatusRepository.getValue()).h();
				((a_2) adClickStatusRepository.getValue()).c();
				x2.a_2.u().F(adPlaceId);
				// For "voip_rewardvideo" each impression is also reported as a rewarded-video
				// start plus a reward whose type is adPlaceId and whose amount is a fixed 50.
				if (TextUtils.equals(adPlaceId, "voip_rewardvideo")) {//激励广告,曝光次数的统计
					onBaseAdOnRewardVideoStarted();
					onBaseAdOnRewarded(new RewardItem() {
						@Override
						public String getType() {
							return adPlaceId;
						}

						@Override
						public int getAmount() {
							return 50;
						}
					});
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				//获取广告加载成功时间
				endTimeAdsSuccess = System.currentTimeMillis();
				//获取加载时间
				totalLoadTime = endTimeAdsSuccess - startTimeAds;
			}
		});
		adLoader = builder.build();
		AdRequest.Builder builderAdRequest = new AdRequest.Builder();
		List<String> ids = x2.a_2.n();
		// The configuration carrying these test device IDs is passed to checkIfAddAdmobNPA.
		RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(ids).build();

		checkIfAddAdmobNPA(requestConfiguration);

		//记录广告的加载开始时间
		startTimeAds = System.currentTimeMillis();
		adLoader.loadAd(builderAdRequest.build());
		onBaseAdLoadStart();
	}

	@Override
	public boolean isLoading() {
		// False before loadAd has created the loader.
		return adLoader != null && adLoader.isLoading();
	}


	@Override
	public boolean isAdAvailable() {
		// 3,000,000 ms is 50 minutes; an ad stays available until 50 minutes after cacheTime, and
		// never if no ad loaded.
		return (System.currentTimeMillis() - cacheTime) < 3000000L && isLoaded;
	}


	@Override
	public void destroy() {
		// adItem is still null when no ad has loaded, so nothing is destroyed then.
		if (adItem != null) {
			adItem.destroy();
		}
	}

	@Override
	public boolean showAd() {
		// Returns true once the request is passed to NativeIntAd.x0 with n_2.f(), this placement
		// and the resolved ad unit ID; false means there is no fresh loaded ad.
		if (isAdAvailable()) {
			NativeIntAd.x0(n_2.f(),adPlaceId,adSourcesBean.getAdPlaceID());
			return true;
		}
		return false;
	}


}
