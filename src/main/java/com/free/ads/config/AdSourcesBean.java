/*
 * Holds one configured ad source: network name, format, placement ID, screen, size, on/off status
 * and weight, filled through setters and read by ad classes such as AdmobUnifiedAdvanceAd.
 * getAdPlaceID is the only accessor with logic: in test-ads mode it swaps in sample units for
 * AdMob native-advanced and interstitial formats.
 */
package com.free.ads.config;

import android.text.TextUtils;

import w3.AdSettings;

public class AdSourcesBean {

	public static final String SOURCE_FB = "fb";
	public static final String SOURCE_ADMOB = "admob";
	public static final String NATIVE_AD_SIZE_SMALL = "small";
	public static final String NATIVE_AD_SIZE_MIDDLE = "middle";
	public static final String NATIVE_AD_SIZE_BIG = "big";
	public static final String FORMAT_TYPE_BAN = "ban";
	public static final String FORMAT_TYPE_ADV_BAN = "adv_ban";
	public static final String FORMAT_TYPE_INT = "int";
	public static final String FORMAT_TYPE_NAV = "nav";
	public static final String FORMAT_TYPE_ADV_NAV = "adv_nav";
	public static final String SCREEN_FULL = "full";
	public static final String SCREEN_DIALOG = "dialog";
	public static final int AD_STATUS_OFF = 0;
	public static final int AD_STATUS_ON = 1;
	private String adSourceName;
	private String adFormatType;
	private String adPlaceID;
	/**
	 * Defaults to full, so a bean whose screen is never set takes AdmobUnifiedAdvanceAd's
	 * full-screen AdChoices branch for styles 0, 2 and 3.
	 */
	private String adScreen = SCREEN_FULL;
	private String adSize;
	/**
	 * An unset status is 0, which equals AD_STATUS_OFF.
	 */
	private int adStatus;
	private int adWeight;

	public String getAdFormatType() {
		return adFormatType;
	}

	public String getAdPlaceID() {

		// When AdSettings.isTestAds() is true, admob adv_nav and int return AdMob's public sample ad units
		// instead of the configured ID.
		if (AdSettings.isTestAds()) {
			// TextUtils.equals accepts nulls, so a null source or format skips both overrides.
			// Example: source "admob" with format "ban" keeps its stored ID even in test mode.
			if (TextUtils.equals(adSourceName, AdSourcesBean.SOURCE_ADMOB) && TextUtils.equals(adFormatType, AdSourcesBean.FORMAT_TYPE_ADV_NAV)) {
				return "ca-app-pub-3940256099942544/2247696110";
			}
			if (TextUtils.equals(adSourceName, SOURCE_ADMOB) && TextUtils.equals(adFormatType, AdSourcesBean.FORMAT_TYPE_INT)) {
				return "ca-app-pub-3940256099942544/1033173712";
			}
		}

		// Every other source or format, and the AdSettings.isTestAds() false case, returns the stored ID, which
		// is null if never set.
		return adPlaceID;
	}

	public String getAdScreen() {
		return adScreen;
	}

	public String getAdSize() {
		return adSize;
	}

	public String getAdSourceName() {
		return adSourceName;
	}

	public int getAdStatus() {
		return adStatus;
	}

	public int getAdWeight() {
		return adWeight;
	}

	public void setAdFormatType(String adFormatType) {
		this.adFormatType = adFormatType;
	}

	public void setAdPlaceID(String adPlaceID) {
		this.adPlaceID = adPlaceID;
	}

	public void setAdScreen(String adScreen) {
		this.adScreen = adScreen;
	}

	public void setAdSize(String adSize) {
		this.adSize = adSize;
	}

	public void setAdSourceName(String adSourceName) {
		this.adSourceName = adSourceName;
	}

	public void setAdStatus(int adStatus) {
		this.adStatus = adStatus;
	}

	public void setAdWeight(int adWeight) {
		this.adWeight = adWeight;
	}

	@Override
	public String toString() {
		// Prints the stored adPlaceID, not the test-mode replacement that getAdPlaceID may return.
		return "AdSourcesBean{" +
				"adSourceName='" + adSourceName + '\'' +
				"\nadFormatType='" + adFormatType + '\'' +
				"\nadPlaceID='" + adPlaceID + '\'' +
				"\nadStatus=" + adStatus +
				"\nadWeight=" + adWeight +
				"\nadScreen='" + adScreen + '\'' +
				"\nadSize='" + adSize + '\'' +
				'}';
	}
}
