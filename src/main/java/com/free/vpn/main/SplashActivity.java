/*
 * Runs the splash screen: it shows a countdown progress bar, waits for the "vpn_qidong" splash ad
 * to be ready, then leaves for the privacy page or the main screen. onResume starts a 10-second
 * countdown and then either skips the ad, asks for the ad, or goes straight to navigation when
 * privacy is not yet accepted. Every ad outcome ends in onAdReady: a cache hit, a load success or
 * error, or an EventBus event for a load already in progress. onAdReady ends the running animator
 * early, and the animator's end listener navigates after 1200 ms. navigateToMain checks the
 * inherited resumed flag again when its delayed task runs, so a paused splash never launches
 * anything.
 */
package com.free.vpn.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.free.ads.bean.AdObject;
import com.free.ads.callback.AdLoadListener;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.event.LoadAdsFailedEvent;
import com.free.ads.event.LoadAdsSuccessEvent;
import com.free.allconnect.base.BaseStateActivity;
import com.free.allconnect.service.LoadDataService;
import com.free.base.BaseConfig;
import com.free.base.helper.util.ScreenHelper;
import com.free.base.helper.util.StatusBarHelper;
import com.free.base.helper.util.Utils;
import com.free.vpn.iap.IapSubscriptionHelper;
import com.free.vpn.view.ViewAnimHelper;

import de.blinkt.openvpn.R;

import logging.util.core.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseStateActivity {

    private View progressView;
    private View contentView;
    /**
     * Set when the ad load was already running elsewhere; the two EventBus handlers then finish
     * the wait, and clearing the flag stops a second onAdReady.
     */
    private boolean adPending;

    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ValueAnimator progressAnimator;

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    /**
     * Calling end() jumps the animator to its final value and fires onAnimationEnd, which
     * navigates with a 1200 ms delay. Navigation is immediate only when no countdown is running.
     */
    private void onAdReady() {
        if (resumed) {
            if (progressAnimator != null && progressAnimator.isStarted()) {
                progressAnimator.end();
            } else {
                navigateToMain(0L);
            }
        }
    }

    private void navigateToMain(long duration) {
        // A blocked launch takes priority over the resumed check and the privacy state.
        if (BaseConfig.isLaunchBlocked()) {
            onLaunchBlocked();
            return;
        }

        if (resumed) {
            DebugLog.d("goMainActivity");

            handler.postDelayed(() -> {
                // Checked again because the activity may have paused during the delay.
                if (!resumed) return;

                if (BaseConfig.isPrivacyAccepted()) {
                    // A subscriber skips the ad. Otherwise MainActivity is launched here only when
                    // showAd returns false; when the ad does show, the splash still finishes on
                    // the next step.
                    if (IapSubscriptionHelper.isSubscribed() || !com.free.ads.AdsManager.getInstance().showAd("vpn_qidong", new SplashAdListener(this))) {
                        MainActivity.launch(this);
                    }
                } else {
                    PrivacyPolicyActivity.launch(this);
                }

                finish();
            }, duration);
        }
    }

    private void animateProgress(long duration) {
        // Posted so contentView has been laid out and getWidth is real. The padding centres it:
        // screen 1080 and content 600 gives 240 on each side.
        contentView.post(() -> {
            int padding = (int) ((ScreenHelper.getScreenWidth() - contentView.getWidth()) / 2.0F);
            contentView.setPadding(padding, 0, padding, 0);
            ViewAnimHelper.startProgress(progressView, duration);
        });
    }

    private void loadSplashAd() {
        try {
            String adPlaceId = "vpn_qidong";
            AdPlaceBean adPlaceBean = com.free.ads.AdsManager.getInstance().getAdPlaceBean(adPlaceId);
            // A null ad place counts as ready, so a place missing from the ad config never holds
            // up the splash.
            if (com.free.ads.AdsManager.getInstance().hasValidCache(adPlaceId) || adPlaceBean == null) {
                DebugLog.d(adPlaceId + " has valid cache ads...");
                onAdReady();
            } else {
                boolean alreadyLoading = com.free.ads.AdsManager.getInstance().isLoading(adPlaceBean);
                DebugLog.d(adPlaceId + " adPlaceBean loading = " + alreadyLoading);
                if (alreadyLoading) {
                    adPending = true;
                } else {
                    // getLimit is in seconds; a limit of 5 becomes a 5000 ms countdown.
                    startCountdown(adPlaceBean.getLimit() * 1000);
                    com.free.ads.AdsManager.getInstance().loadAd(adPlaceId, new AdLoadListener() {
                        @Override
                        public void onLoadStart() {
                            DebugLog.d(adPlaceId + " startLoadLauncherAd onLoadStart");
                        }

                        @Override
                        public void onLoadError(int errorCode) {
                            DebugLog.d(adPlaceId + " onLoadAdError errorCode = " + errorCode);
                            onAdReady();
                        }

                        @Override
                        public void onLoadSuccess(AdObject adObject) {
                            DebugLog.d(adPlaceId + " load success isResumed = " + resumed);
                            onAdReady();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any ad failure still moves on through onAdReady, so the splash cannot stall on an
            // exception.
            e.printStackTrace();
            onAdReady();
        }
    }

    private void startCountdown(long limitTime) {
        // Only when resumed; otherwise no animator exists and onAdReady navigates directly.
        if (resumed) {
            startAnimation((int) limitTime);
        }
    }

    @Override
    protected void initViews() {
        View rootView = findViewById(R.id.rootView);
        // Top padding equal to the status bar height keeps the content below the transparent
        // status bar.
        rootView.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0);

        progressView = findViewById(R.id.progress_id);
        contentView = findViewById(R.id.tv_progress_view);
    }

    @Override
    protected void onConnectStatusChanged() {
        DebugLog.d("connectStatus = " + connectStatus);
    }

    @Override
    protected void onVpnStateServiceConnected() {
        DebugLog.d("onVpnStateServiceConnected");
        // Only prepares data while the VPN is down: it reloads the connection config, starts the
        // data service and loads ads, swallowing ad errors.
        if (!isVpnConnected()) {
            com.free.allconnect.ConnectManager.getInstance().reloadConfig();
            LoadDataService.start(Utils.getApp());
            try {
                com.free.ads.AdsManager.getInstance().loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startAnimation(int total) {
        // Counts from total down to 0 over total milliseconds. With total 10000, the bar animates
        // for 6000 ms, the animator ends at 10000 ms, and navigation follows 1200 ms later.
        progressAnimator = ValueAnimator.ofInt(total, 0);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.d("onAnimationEnd");
                if (resumed) {
                    navigateToMain(1200);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        int progressLeft = (int) (total * 0.6f);
        progressAnimator.setDuration(total);
        progressAnimator.start();

        animateProgress(progressLeft);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the flag is set before the base class sets up the
        // window.
        setTransparentStatusBar(true);
        super.onCreate(savedInstanceState);
        com.free.allconnect.ConnectManager.getInstance().prepare();
        // Paired with unregister in onDestroy; the two ad events below depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        // Events for other ad places are ignored.
        if (TextUtils.equals("vpn_qidong", event.getAdPlaceId())) {
            if (adPending) {
                adPending = false;
                onAdReady();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        if (TextUtils.equals("vpn_qidong", event.getAdPlaceId())) {
            if (adPending) {
                adPending = false;
                onAdReady();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh 10-second countdown runs on every resume; loadSplashAd may start another with
        // the ad place's own limit.
        startCountdown(10000);

        if (com.free.allconnect.ConnectManager.getInstance().shouldSkipSplashAd()) {
            onAdReady();
        } else {
            if (BaseConfig.isPrivacyAccepted()) {
                loadSplashAd();

                if (isVpnConnected()) {
                    com.free.ads.AdsManager.getInstance().preloadDisconnectAds();
                } else {
                    com.free.ads.AdsManager.getInstance().preloadConnectAds();
                }
            } else {
                // Without privacy consent no ad is loaded, and navigateToMain sends the user to
                // the privacy page.
                navigateToMain(1200);
            }
        }
    }
}
