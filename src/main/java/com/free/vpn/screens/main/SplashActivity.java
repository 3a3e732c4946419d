/*
 * Shows the launch screen, decides when to leave it, and then opens either the privacy screen or
 * MainActivity. Purchase state from the view model drives the flow: subscribers go on at once,
 * users who accepted privacy initialise ads and load them while a countdown animator runs, and all
 * others wait 1200 ms. The countdown ending, or a launch-ad success or failure event while the
 * wait flag is set, leads through scheduleMainAfter to proceedToMain on the main-thread handler.
 * Most steps recheck isActive, so a call that arrives after the activity stops being active does
 * nothing.
 */
package com.free.vpn.screens.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.free.ads.AdsManager;
import com.free.ads.callback.AdsCallback;
import com.free.ads.event.LoadAdsFailedEvent;
import com.free.ads.event.LoadAdsSuccessEvent;
import com.free.ads.utils.AdsInitHelper;
import com.free.allconnect.AllConnectManager;
import com.free.allconnect.base.BaseStateActivity;
import com.free.allconnect.service.LoadDataService;
import com.free.base.AppPrefs;
import com.free.base.helper.util.BarUtils;
import com.free.base.helper.util.ScreenUtils;
import com.free.vpn.R;
import com.free.vpn.screens.main.viewmodel.BaseVpnViewModel;
import com.free.vpn.screens.subscription.SubscriptionManager;
import com.free.vpn.view.SplashAnimHelper;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.Logger;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.m;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

public class SplashActivity extends BaseStateActivity {
    private View splashView;
    private View logoView;

    private Handler handler;
    /**
     * Set to true only when loadAds starts the launch-ad load, and cleared by the first matching
     * success or failure event, so a second event for the same load does nothing.
     */
    private boolean adLoaded = false;

    /**
     * Stays null until a countdown starts; finishAnimationOrProceed uses it to tell whether to end
     * the countdown early or navigate straight away.
     */
    private ValueAnimator progressAnimator;
    // mainViewModel
    private final Lazy mainViewModel = org.koin.android.compat.a.a(m.c(this), BaseVpnViewModel.class);

    private final Lazy adsHelper = KoinJavaComponent.e(AdsInitHelper.class);
    /**
     * Read from the launch intent; when true, navigateToMain starts nothing and the activity only
     * finishes.
     */
    private boolean forceForegroundLaunch;

    public SplashActivity() {
        super(R.layout.activity_splash);
        handler = new Handler(Looper.getMainLooper());
        forceForegroundLaunch = false;
    }

    /**
     * A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, because Android only starts
     * an activity from outside an activity into a new task.
     */
    public static void start(Context context, boolean forceForegroundLaunch) {
        Intent starter = new Intent(context, SplashActivity.class)
                .putExtra("key_is_force_app_foreground_launch", forceForegroundLaunch);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.container).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        splashView = findViewById(R.id.view_splash);
        logoView = findViewById(R.id.logo);
    }

    @Override
    protected void onConnectStatusChanged() {
        Logger.c("connectStatus = " + connectStatus);
    }

    @Override
    protected void onVpnStateServiceConnected() {
        Logger.c("onVpnStateServiceConnected");
        // Data refresh, the load service and ad preloading run only while the VPN is not
        // connected.
        if (!isConnected()) {
            AllConnectManager.getInstance().refreshData();
            LoadDataService.startLoad();
            AdsManager.getInstance().preloadAds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        forceForegroundLaunch = getIntent().getBooleanExtra("key_is_force_app_foreground_launch", false);

        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        this.stateCheckEnabled = false;
        AllConnectManager.getInstance().prepare();
        EventBus.getDefault().o(this);
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().q(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        // Acts only for the launch ad placement and only while the wait flag is set; clearing the
        // flag first means whichever of the success or failure events arrives first ends the wait.
        if (TextUtils.equals(event.getAdPlaceId(), "app_launch_full")
                && adLoaded) {
            adLoaded = false;
            finishAnimationOrProceed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        if (TextUtils.equals(event.getAdPlaceId(), "app_launch_full") && adLoaded) {
            adLoaded = false;
            finishAnimationOrProceed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BaseVpnViewModel) mainViewModel.getValue()).onViewResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((BaseVpnViewModel) mainViewModel.getValue()).onViewStopped();
    }

    private void postLogoAnimation(long duration) {
        // Posting runs layoutLogo on a later pass of the UI thread, after the logo has normally
        // been laid out, so getWidth returns its measured width.
        logoView.post(()-> layoutLogo(duration));
    }

    private void startSplashAnimation(long duration) {
        if (!isActive) {
            return;
        }
        startProgressAnimation((int)duration);
    }

    private void navigateToMain(Context context, String key) {
        if (!forceForegroundLaunch) {
            if (key != null) {
                MainActivity.start(context, key);
            } else {
                MainActivity.start(context);
            }
        }
    }

    private void finishAnimationOrProceed() {
        if (!isActive) {
            return;
        }
        // A running countdown is jumped to its end, which fires onAnimationEnd and schedules
        // navigation after 1200 ms; if no countdown ever started, as on the subscriber path,
        // navigation is scheduled with no delay.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.end();
        } else {
            scheduleMainAfter(0L);
        }
    }

    private void scheduleMainAfter(long delay) {
        // The skip preference is checked before isActive and before anything is posted.
        if (AppPrefs.shouldSkipSplash()) {
            skipSplash();
            return;
        }
        if (!isActive) {
            return;
        }
        Logger.c("goMainActivity");
        // The delay is 0 on the event and subscriber paths and 1200 ms after the countdown or
        // without privacy consent.
        handler.postDelayed(this::proceedToMain, delay);
    }

    private void observeViewModel() {
        ((BaseVpnViewModel) mainViewModel.getValue()).getPurchaseState().observe(this, isPurchaseAvailable -> onSubscriptionChecked((Boolean) isPurchaseAvailable));
    }

    private void proceedToMain() {
        if (!isActive) {
            return;
        }

        // Without privacy consent the privacy screen is opened instead of MainActivity, the
        // privacy state is set to 1, and the splash finishes.
        if (!AppPrefs.isPrivacyAccepted()) {
            PrivacyPolicyActivity.start(this);
            AppPrefs.setPrivacyState(1);
            finish();
            return;
        }

        if (SubscriptionManager.Companion.isSubscribed()) {
            navigateToMain(this, null);
            finish();
        } else if (!AdsManager.getInstance().showAd("app_launch_full", new AdsCallback() {
            @Override
            public void onAdClicked() {}

            @Override
            public void onAdClosed() {
                // If the app is not in the foreground when the ad closes, neither navigation nor
                // finish happens here.
                if (com.free.ads.base.BaseAd.isAppInForeground()) {
                    navigateToMain(SplashActivity.this, "key_start_from_ads_close");
                    finish();
                }
            }
        })) {
            navigateToMain(this, null);
            finish();
        }
    }

    private void onSubscriptionChecked(Boolean isPurchaseAvailable) {
        if (SubscriptionManager.Companion.isSubscribed()) {
            // Subscribers skip ad initialisation and loading.
            finishAnimationOrProceed();
        } else if (AppPrefs.isPrivacyAccepted()) {
            ((AdsInitHelper) adsHelper.getValue()).init(this, this::onAdsReady);
        } else {
            // No ads are set up without privacy consent; proceedToMain then opens the privacy
            // screen after 1200 ms.
            scheduleMainAfter(1200L);
        }
    }

    private Unit onAdsReady() {
        // Callback given to AdsInitHelper.init; it returns Unit so the method reference fits a
        // Kotlin function type.
        configureMobileAds();
        loadAds();
        return Unit.INSTANCE;
    }

    private void configureMobileAds() {
        boolean isAppMuted = AppPrefs.isAdsMuted();
        MobileAds.setAppMuted(isAppMuted);
        // The muted state comes from the app preference; when not muted, ad volume is set on
        // MobileAds' 0 to 1 scale relative to the app volume.
        if (!isAppMuted) {
            MobileAds.setAppVolume(0.1f);//设置广告媒体音量
        }
        // This must run before loadAds, because loadAds clears firstLaunch, after which initAds is
        // no longer called.
        if (AppPrefs.firstLaunch) {
            AdsManager.getInstance().initAds();
        }
    }

    private void layoutLogo(long duration) {
        // Equal side padding centres the logo horizontally, e.g. a 1080 px screen and a 400 px
        // logo give 340 px on each side.
        int padding = (int) ((ScreenUtils.getScreenWidth() - logoView.getWidth()) / 2.0f);
        logoView.setPadding(padding,0,padding,0);
        SplashAnimHelper.animate(splashView, duration);
    }

    private void loadAds() {
        // With no cached launch ad, or on the first launch, the launch ad is loaded and the
        // countdown lasts the configured wait, e.g. 3 seconds gives 3000 ms; its load event can
        // end the countdown sooner.
        if ((AdsManager.getInstance().getCachedAd("app_launch_full") == null)
                || AppPrefs.firstLaunch) {

            AppPrefs.firstLaunch = false;
            adLoaded = true;
            AdsManager.getInstance().loadLaunchAds();
            startSplashAnimation(AdsManager.getInstance().getLaunchWaitSeconds() * 1000L);
            return;
        }
        // A launch ad is already cached, so a fixed 2000 ms countdown runs while other placements
        // are preloaded, each only when not yet cached: disconnect-related ones when connected,
        // home and connection-status ones otherwise.
        startSplashAnimation(2000L);
        if (isConnected()) {
            if (AdsManager.getInstance().getCachedAd("vpn_disconnect_confirmation_banner_native") == null) {
                AdsManager.getInstance().loadAd("vpn_disconnect_confirmation_banner_native");
            }
            if (AdsManager.getInstance().getCachedAd("vpn_disconnection_status_full") == null) {
                AdsManager.getInstance().loadAd("vpn_disconnection_status_full");
            }
            if (AdsManager.getInstance().getCachedAd("connect_report_banner_native") == null) {
                AdsManager.getInstance().loadAd("connect_report_banner_native");
            }
        } else {
            if (AdsManager.getInstance().getCachedAd("home_banner_native") == null) {
                AdsManager.getInstance().loadAd("home_banner_native");
            }
            if (AdsManager.getInstance().getCachedAd("vpn_connection_status_full") == null) {
                AdsManager.getInstance().loadAd("vpn_connection_status_full");
            }
        }
    }

    public void startProgressAnimation(int duration) {
        progressAnimator = ValueAnimator.ofInt(duration, 0);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.c("onAnimationEnd");
                if (!isActive) {
                    return;
                }

                // Runs both when the countdown runs out and when finishAnimationOrProceed ends it
                // early, so navigation always follows 1200 ms later.
                scheduleMainAfter(1200L);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });

        progressAnimator.setDuration(duration);
        progressAnimator.start();
        // The logo animation takes 60 percent of the countdown, e.g. 2000 ms gives 1200 ms.
        postLogoAnimation((int) (duration * 0.6f));
    }

}
