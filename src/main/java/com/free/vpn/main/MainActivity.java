/*
 * Runs the home screen. It wires its buttons to purchase, menu, IP-info, help and share actions,
 * hosts ConnectFragment and a banner AdFragment, and reacts to connection, billing and lifecycle
 * callbacks from its base class. Connection transitions set showRecommend, which onResume consumes
 * to build a subscription offer. onResume also refreshes the fragment, checks for an update dialog
 * when no connection is in progress, and resumes or pauses ads. startFrom is set by onNewIntent
 * and cleared in onStart, and it decides whether onStart skips its foreground check. onCreate and
 * onDestroy call m and o on the same EventBus object.
 */
package com.free.vpn.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.free.ads.AdsManager;
import com.free.ads.bean.ContentAdsBean;
import com.free.ads.bean.ContentAdsConfig;
import com.free.ads.fragment.AdFragment;
import com.free.ads.listener.AdListener;
import com.free.allconnect.AllConnectManager;
import com.free.allconnect.dialog.UpdateDialog;
import com.free.allconnect.location.IpInfoActivity;
import com.free.allconnect.service.AllConnectService;
import com.free.allconnect.service.AllStateService;
import com.free.base.AppLifecycle;
import com.free.base.AppPreferences;
import com.free.base.event.ReportEvent;
import com.free.base.helper.util.AppUtils;
import com.free.base.helper.util.BarUtils;
import com.free.base.helper.util.Utils;
import com.free.base.social.SocialHelper;
import com.free.vpn.AppConfig;
import com.free.vpn.event.TicketsHasUpdateEvent;
import com.free.vpn.helper.VpnHelper;
import com.free.vpn.iap.BaseIapActivity;
import com.free.vpn.iap.IapActivity;
import com.free.vpn.iap.IapDialog;
import com.free.vpn.iap.IapSubscriptionHelper;
import com.free.vpn.main.fragment.ConnectFragment;

import common.log.util.Logger;

import de.blinkt.openvpn.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseIapActivity implements ConnectFragment.OnConnectFragmentActionListener, BillingProcessor.IBillingHandler, View.OnClickListener {
    /**
     * The previous connection state, compared with currentState in onConnectStateChanged to detect
     * transitions. It is null until the first state change.
     */
    private AllStateService.ConnectState lastState;
    /**
     * Set to true after a CONNECTING-to-CONNECTED transition and to false after
     * DISCONNECTING-to-DISABLED. onResume clears it once an unsubscribed user has been considered
     * for the offer.
     */
    private boolean showRecommend;
    private UpdateDialog updateDialog;
    private IapDialog recommendDialog;
    /**
     * Filled from the intent in onNewIntent. onStart reads it and resets it to null, so it affects
     * only the next start.
     */
    private String startFrom;
    private View iapButton;

    public MainActivity() {
        super(2131558440);
    }

    private void loadBannerAd() {
        try {
            // Any exception from this transaction is caught and printed, so a failing banner does
            // not stop initViews.
            FragmentTransaction fragmentTransaction = p().a();
            fragmentTransaction.n(2131362175, AdFragment.newInstance("vpn_shouye2", 12));
            fragmentTransaction.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(4194304);
        context.startActivity(intent);
    }

    public static void launchFrom(Context context, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        // Differs from launch only by the key_start_from extra, which onNewIntent picks up when
        // this activity already exists.
        intent.addFlags(4194304);
        intent.putExtra("key_start_from", from);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView disclaimerTextView = (TextView) findViewById(2131362353);
        disclaimerTextView.setText(Html.fromHtml(getString(2131820958)));

        iapButton = findViewById(2131361965);
        iapButton.setOnClickListener(this);
        findViewById(2131361962).setOnClickListener(this);
        findViewById(2131361961).setOnClickListener(this);
        findViewById(2131361970).setOnClickListener(this);
        findViewById(2131361960).setOnClickListener(this);
        // The disclaimer opens the privacy policy, while the other five views share onClick.
        disclaimerTextView.setOnClickListener(view -> openPrivacyPolicy());

        loadBannerAd();
    }

    private void showMsgAd() {
        boolean showed = false;
        if (AppConfig.ADS_ENABLED) {
            // If showAdWithListener returns true, the ad is showing, and IP info opens from
            // onAdClosed with false.
            if (AdsManager.getInstance().showAdWithListener("vpn_msg", new AdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                    openIpInfo(false);
                }
            })) {
                showed = true;
            }
        }
        // If ads are disabled or no ad was shown, IP info opens right away with true.
        if (!showed) {
            openIpInfo(true);
        }
    }

    @Override
    protected void onConnectStateChanged() {
        // Only these two transitions touch showRecommend. For example, CONNECTING to CONNECTED
        // sets it, while CONNECTING to DISABLED leaves its previous value unchanged.
        if (lastState == AllStateService.ConnectState.CONNECTING && currentState == AllStateService.ConnectState.CONNECTED) {
            showRecommend = true;
        } else if (lastState == AllStateService.ConnectState.DISCONNECTING && currentState == AllStateService.ConnectState.DISABLED) {
            showRecommend = false;
        }
        // Stored after the comparison so that the next call compares against this state.
        lastState = currentState;
    }

    @Override
    protected void onStateRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        // Offsets the content by the status bar height, paired with the translucent status
        // requested before super.onCreate.
        findViewById(R.id.rootView).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        // The @Subscribe handlers below belong to this instance, and onDestroy calls o with the
        // same object.
        EventBus.c().m(this);

        VpnHelper.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("onResume");
        refreshConnectFragment();
        // Subscribed users leave showRecommend set, so it is checked again on later resumes
        // whenever billing is available.
        if (showRecommend && isBillingAvailable(false)) {
            if (!IapSubscriptionHelper.isSubscribed()) {
                // Cleared before the dialog is built, so the offer is considered once per
                // connection even if creation throws.
                showRecommend = false;
                if (this.recommendDialog != null && this.recommendDialog.isShowing()) {
                    // Returning here also skips the update check and the ad resume or pause below
                    // for this resume.
                    return;
                }
                try {
                    // Without loaded SKU details there is no price text, so no dialog is built,
                    // and showRecommend is already cleared.
                    if (skuDetails != null) {
                        this.recommendDialog = IapDialog.create(this, "type_recom_tips", skuDetails.priceText);
                        this.recommendDialog.setListener(new IapDialog.RecommendDialogListener() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onStartTrial() {
                                IapActivity.startWithAction(MainActivity.this, "billing_iap_page_enter_from_home", "extra_start_trial_now");
                            }

                            @Override
                            public void onGetPremium() {
                                IapActivity.startWithAction(MainActivity.this, "billing_iap_page_enter_from_home", "extra_get_premium_now");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The update check is skipped while a connection is being made.
        if (!AllConnectManager.getInstance().isConnecting()) {
            showUpdateIfNeeded();
        }

        if (shouldLoadAds()) {
            AdsManager.getInstance().resumeAds();
        } else {
            AdsManager.getInstance().pauseAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy...");
        EventBus.c().o(this);

        // The service is stopped only when the state is disconnected, so an active or in-progress
        // connection outlives this activity.
        if (AllConnectManager.getInstance().isDisconnected()) {
            AllConnectService.stop(Utils.getApp());
        }

        if (this.recommendDialog != null && this.recommendDialog.isShowing()) {
            this.recommendDialog.dismiss();
        }
        dismissUpdateDialog();
    }

    @Override
    protected void onStart() {
        // After an ad close the foreground check is skipped. Otherwise, if the app is not in the
        // foreground, foregroundIntent is started before super.onStart.
        if (!TextUtils.equals(startFrom, "key_start_from_ads_close")) {
            boolean isForeground = AppLifecycle.isAppForeground();
            Logger.debug(MainActivity.class.getSimpleName() + " onStart isAppForeground = " + isForeground);
            if (!isForeground) {
                startActivity(foregroundIntent);
            }
        }
        // Cleared on every start, so the ad-close exemption applies only once.
        startFrom = null;

        super.onStart();
    }

    @Override
    protected void onPremiumStateChanged() {
        refreshConnectFragment();
    }

    @Override
    protected void onPurchaseCanceled() {

    }

    @Override
    protected void onBillingReady() {
        // SKU details are loaded once billing is ready, because onResume's offer needs skuDetails
        // for its price text.
        loadSkuDetails(true);
    }

    @Override
    protected void onBillingFailed() {
    }

    @Override
    protected void onPurchaseCompleted(String offerKey) {
    }

    @Override
    protected void onSkuLoaded() {
    }

    private void refreshConnectFragment() {
        // The purchase button's selected state follows the subscription only while
        // activityVisible. The fragment refresh below runs regardless.
        if (activityVisible) {
            iapButton.setSelected(IapSubscriptionHelper.isSubscribed());
        }
        try {
            // The lookup and cast sit inside the catch, and a missing or not-yet-added fragment is
            // skipped.
            ConnectFragment fragment = (ConnectFragment) p().findFragmentById(2131361998);
            if (fragment != null && fragment.isAdded()) {
                fragment.refreshPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TicketsHasUpdateEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportEvent event) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only onNewIntent reads key_start_from. When the existing activity is brought back, this
        // runs before onStart, which consumes the value.
        this.startFrom = intent.getStringExtra("key_start_from");
        Logger.debug("MainActivity onNewIntent startFrom = " + startFrom);
    }

    @Override
    public void showRateDialog() {
        showRatingPrompt(false);
        // markRated is called right after showRatingPrompt returns, with no check of the user's
        // response.
        AppPreferences.getInstance().markRated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode = " + requestCode + " resultCode = " + resultCode);
        try {
            // Results are passed on to ConnectFragment so that it can handle the requests it made.
            ConnectFragment fragment = (ConnectFragment) p().findFragmentById(2131361998);
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        Logger.debug("onProductPurchased productId = " + productId + " transactionDetails = " + transactionDetails);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131361965:
                // This id is the iapButton view. The entry tag tells purchases started from the
                // home screen apart from those started in MenuActivity.
                IapActivity.start(this, "billing_iap_page_enter_from_home");
                break;
            case 2131361962:
                MenuActivity.launch(this);
                break;
            case 2131361961:
                showMsgAd();
                break;
            case 2131361960:
                HelpActivity.launch(this);
                break;
            case 2131361970:
                SocialHelper.shareAppFromHome(this);
                break;
        }
    }

    /**
     * Decides the update dialog from the config's app status and from whether contentAdsBean's
     * package is installed. Status 2 always shows the dialog and updates an existing one in place.
     * Status 1 shows it only while the package is missing, and dismisses a visible dialog once the
     * package is installed. Any other status dismisses it. For example, status 1 with the package
     * installed and the dialog showing leads to dismissUpdateDialog. A null config or bean leaves
     * any dialog as it is.
     */
    public void showUpdateIfNeeded() {
        ContentAdsConfig config = AdsManager.getInstance().getContentAdsConfig();
        ContentAdsBean contentAdsBean = AdsManager.getInstance().getContentAdsBean();
        boolean forceUpdateDialogShow = isUpdateDialogShowing();
        if (config == null || contentAdsBean == null) {
            return;
        }
        boolean appInstalled = AppUtils.isAppInstalled(contentAdsBean.getPackageName());
        Logger.debug("packageName = " + contentAdsBean.getPackageName() + " appInstalled = " + appInstalled + " forceUpdateDialogShow = " + forceUpdateDialogShow + " appStatus = " + config.getAppStatus());
        if (config.getAppStatus() == 2) {
            if (forceUpdateDialogShow) {
                // Reuses the visible dialog instead of stacking a second one.
                updateDialog.setAppInstalled(appInstalled);
            } else {
                updateDialog = new UpdateDialog(this, contentAdsBean, appInstalled);
                updateDialog.show();
            }
        } else if (config.getAppStatus() == 1) {
            if (forceUpdateDialogShow) {
                if (!appInstalled) {
                    updateDialog.setAppInstalled(false);
                } else {
                    dismissUpdateDialog();
                }
            } else if (!appInstalled) {
                updateDialog = new UpdateDialog(this, contentAdsBean, false);
                updateDialog.show();
            }

        } else {
            dismissUpdateDialog();
        }
    }

    private boolean isUpdateDialogShowing() {
        return updateDialog != null && updateDialog.isShowing();
    }

    private void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    private void openIpInfo(boolean showedMsgAd) {
        IpInfoActivity.launch(this, showedMsgAd);
    }
}
