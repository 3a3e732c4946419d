/*
 * Shows one native ad for a single placement while this view is attached to a window, and frees it
 * on detach. onAttachedToWindow registers for bus events and calls reload, which renders a cached
 * ad or starts a load. If a load for the placement is already running, the view shows a skeleton
 * and waits for LoadAdsSuccessEvent or LoadAdsFailedEvent instead. The waitingForAd flag is set by
 * showLoading and cleared by hideLoading, so those events act only while this view is waiting.
 */
package com.free.ads.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.free.ads.R;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.event.LoadAdsFailedEvent;
import com.free.ads.event.LoadAdsSuccessEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import admanager.AdLoader;
import admanager.AdsManager;
import callback.AdLoadListener;
import events.EventBusHub;
import log.LogUtils;
import render.NativeAdRenderer;
import skeleton.LoadingSkeleton;
import skeleton.SkeletonLoader;
import stats.AdStatistics;

public class ExitNativeAdView extends FrameLayout {
    private AdObject adObject;
    private FrameLayout adContainer;
    private AdPlaceBean placeBean;
    /**
     * Read from AdsManager when the view is constructed; setAdTheme can change it later. A value
     * of 1 picks the light skeleton colour.
     */
    private int adTheme = AdsManager.getInstance().getAdTheme();
    /**
     * Default placement. setupViews switches it to "vpn_close" when that placement is configured,
     * so every later cache lookup and statistic uses the chosen id.
     */
    private String adPlaceId = "vpn_shouye2";
    private AdLoader adLoader;
    private LoadingSkeleton loadingView;
    /**
     * Set in renderAd once an ad object exists and never cleared here; onDetachedFromWindow reads
     * it to report an unshown ad.
     */
    private boolean adShown;
    /**
     * Lets the bus handlers ignore results for this placement when this view did not ask for them.
     */
    private boolean waitingForAd;

    public ExitNativeAdView(Context context) {
        super(context);
        setupViews(context);
    }

    public ExitNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ExitNativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * The renderer's boolean result is added to the placement id for statistics, for example
     * "vpn_close_true". If rendering throws, the view is hidden and an error is counted. The
     * skeleton is hidden in both cases.
     */
    private void renderAd() {
        if (adObject != null) {
            show();
            adObject.setAdStyle(11);
            adShown = true;
            try {
                boolean adaViewDisplayed = NativeAdRenderer.render(adObject, adContainer, adTheme);
                AdStatistics.onShowResult(adPlaceId + "_" + adaViewDisplayed);
            } catch (Exception e) {
                e.printStackTrace();
                hideView();
                AdStatistics.onShowError(adPlaceId);
            }
            hideLoading();
            AdStatistics.onShown(adPlaceId);
        } else {
            AdStatistics.onNotShown(adPlaceId + "_AdsViewInvisible");
        }
    }

    private void hideLoading() {
        waitingForAd = false;
        if (loadingView != null) loadingView.hide();
    }

    private void hideView() {
        setVisibility(GONE);
    }

    /**
     * Checks for a load already in progress so a second load is not started for the same
     * placement. A direct load reports back through the listener; an existing load reports through
     * the bus events.
     */
    private void loadAd(AdPlaceBean placeBean) {
        if (!AdsManager.getInstance().isLoading(placeBean)) {
            adLoader = new AdLoader(getContext(), placeBean)
                    .setListener(new AdLoadListener() {
                        @Override
                        public void onLoadStart() {
                            showLoading();
                        }

                        @Override
                        public void onAdLoaded(AdObject adObject) {
                            ExitNativeAdView.this.adObject = adObject;
                            renderAd();
                        }

                        @Override
                        public void onAdFailed(int errorCode) {
                            hideLoading();
                            hideView();
                            AdStatistics.onNotShown(adPlaceId + "_code=" + errorCode);
                        }
                    })
                    .load();
        } else {
            // a load is already running; the result arrives through the load events
            showLoading();
        }
    }

    /**
     * Reached from the success event: the ad that another load finished is taken from the cache by
     * placement id.
     */
    private void showLoadedAd() {
        adObject = AdsManager.getInstance().getCachedAd(adPlaceId);
        renderAd();
    }

    /**
     * The skeleton is bound to adContainer on the first call and reused after that, so its colour
     * is fixed by the theme at that first call.
     */
    private void showLoading() {
        waitingForAd = true;
        if (loadingView == null) {
            loadingView = SkeletonLoader.bind(adContainer)
                    .layout(R.layout.ad_admob_adv_unified_big_cta_layout_loading)
                    .color(adTheme == 1 ? com.ethanhua.skeleton.R.color.light_transparent : com.ethanhua.skeleton.R.color.dark_transparent)
                    .show();
        } else {
            loadingView.show();
        }
    }

    private void show() {
        setVisibility(VISIBLE);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        adContainer = (FrameLayout) findViewById(R.id.ad_native_container);
        // Chooses "vpn_close" only when AdsManager returns a placement for it, and otherwise keeps
        // "vpn_shouye2".
        if (AdsManager.getInstance().getAdPlace("vpn_close") != null) {
            adPlaceId = "vpn_close";
        }else {
            adPlaceId = "vpn_shouye2";
        }
    }

    public void release() {
        if (adObject != null) adObject.destroy();
        if (adLoader != null) adLoader.destroy();
    }

    public int getAdTheme() {
        return adTheme;
    }

    /**
     * The previous ad is destroyed first so that a reattach never shows a stale object. If
     * getAdPlace returns null, the call on placeBean throws and the exception is only printed. A
     * disabled placement leaves the view as it is.
     */
    public void reload() {
        if (adObject != null) {
            adObject.destroy();
            adObject = null;
        }
        AdStatistics.onRequest(adPlaceId);
        try {
            placeBean = AdsManager.getInstance().getAdPlace(adPlaceId);
            if (AdsManager.getInstance().isAdEnabled(placeBean.getAdPlaceID())) {
                adObject = AdsManager.getInstance().getCachedAd(placeBean.getAdPlaceID());
                if (adObject != null) {
                    renderAd();
                } else {
                    loadAd(placeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug("onAttachedToWindow");
        // Registers before reload so that events from a load already running are not missed.
        EventBusHub.getInstance().register(this);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Appends whether the cache holds an ad, giving for example
        // "vpn_close_true_AdsViewInvisible".
        if (!adShown) {
            boolean adAvailable = AdsManager.getInstance().hasCachedAd(adPlaceId);
            AdStatistics.onNotShown(adPlaceId + "_" + adAvailable + "_AdsViewInvisible");
        }
        LogUtils.debug("onDetachedFromWindow");
        EventBusHub.getInstance().unregister(this);
        release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        // Both the placement id and the waiting flag must match; otherwise the event belongs to
        // another placement or to a request this view did not make.
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && waitingForAd) {
            hideLoading();
            hideView();
            AdStatistics.onNotShown(adPlaceId + "_LoadFailed");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && waitingForAd) {
            showLoadedAd();
        }
    }

    /**
     * Affects only later renders and a skeleton not yet created.
     */
    public void setAdTheme(int adTheme) {
        this.adTheme = adTheme;
    }
}
