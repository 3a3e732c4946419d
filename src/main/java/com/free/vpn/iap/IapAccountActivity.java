/*
 * Shows the user's account type and, for a valid subscription, the date it runs until. On setup it
 * labels the account premium or free from IapSubscriptionHelper and, if Google Play billing is
 * available, creates and initializes a BillingProcessor with this activity as its handler. Once
 * initialization is reported, and again on each tap of the refresh text, restorePurchase reloads
 * owned purchases from Google. It then takes the first subscription record, writes its expiry date
 * and passes the record to IapSubscriptionHelper.checkSubscription. The processor is released in
 * onDestroy.
 */
package com.free.vpn.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.free.base.BaseActivity;
import com.free.base.helper.util.BarUtils;
import com.free.base.helper.util.TimeUtils;
import com.free.base.helper.util.ToastUtils;

import de.blinkt.openvpn.R;

import log.util.core.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IapAccountActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Month-day-year pattern for the computed expiry date; it is a shared static instance and
     * SimpleDateFormat is not thread-safe, so keep its use on one thread.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    private TextView accountText;
    private TextView validText;
    private ProgressBar progressBar;
    private BillingProcessor billingProcessor;
    /**
     * Wall-clock time taken right after initialize() is called; onBillingInitialized subtracts it
     * to log how long setup took.
     */
    private long initStartTime;
    /**
     * Main-thread handler used to hide the progress bar after a fixed delay.
     */
    private Handler handler = new Handler();

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, because Android requires a
     * new task to start an activity from a non-activity context such as an application or service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IapAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public IapAccountActivity() {
        super(R.layout.activity_iap_account);
    }

    @Override
    protected void initViews() {
        // Pads the root by the status bar height so content sits below the translucent bar
        // requested in onCreate.
        findViewById(R.id.rootView).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.r(true);
            actionBar.s(true);
        }
        toolbar.setNavigationOnClickListener(view -> finish());

        findViewById(R.id.valid_cta_text).setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        accountText = findViewById(R.id.account_text);
        if (IapSubscriptionHelper.isPremium()) {
            accountText.setText(R.string.account_type_premium);
        } else {
            accountText.setText(R.string.account_type_free);
        }
        validText = findViewById(R.id.valid_text);

        // Without the billing service only the account type is shown; billingProcessor stays null
        // and no initialization happens.
        if (!BillingProcessor.isIabServiceAvailable(this)) { // google play 服务不可用
            ToastUtils.showShort(R.string.no_google_service);
            return;
        }

        billingProcessor = BillingProcessor.newBillingProcessor(this, IapConfig.LICENSE_KEY, this);

        Logger.d("start init billingProcessor");
        billingProcessor.initialize();
        initStartTime = System.currentTimeMillis();
    }

    @Override
    public void onBillingError(int i, Throwable throwable) { // API error
        Logger.d("onBillingError errorCode = " + i + " throwable = " + throwable);
    }

    /**
     * Billing is ready, so log readiness and timing, then load purchases right away so the expiry
     * shows without a tap; the logging sits in its own try so a failure there cannot skip the
     * restore.
     */
    @Override
    public void onBillingInitialized() { // init success
        try {
            long initTime = System.currentTimeMillis() - initStartTime;
            Logger.d("onBillingInitialized = " + billingProcessor.isInitialized() +"\nisSubscriptionUpdateSupported = " + billingProcessor.isSubscriptionUpdateSupported() + "\ninitTime = " + initTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        restorePurchase(); // refresh
    }

    /**
     * The refresh text re-runs the same restore that follows initialization.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.valid_cta_text:
                restorePurchase(); // refresh
                break;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        Logger.d("onProductPurchased productId = " + productId + " transactionDetails = " + transactionDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate so the flag is in effect before the layout is set up.
        setStatusBarTranslucent(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Logger.d("onPurchaseHistoryRestored");
    }

    @Override
    protected void onDestroy() {
        // Null when the billing service was unavailable at setup, so release is skipped then.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    /**
     * Writes an expiry date only for a successfully purchased subscription: the purchase time plus
     * one month for the two monthly product ids, or plus one calendar year for the two yearly
     * ones. Any other product id or purchase state leaves validText unchanged. Calendar.add clamps
     * the day of month, so a purchase on the 31st followed by a 30-day month shows the 30th.
     * Exceptions, such as a null purchaseInfo, are swallowed and also leave the text as it was.
     */
    private void updateExpiryText(TransactionDetails transactionDetails) {
        try {
            boolean isValidSubscription = transactionDetails.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully;
            if (isValidSubscription) { // subscription is valid
                Date purchaseTime = transactionDetails.purchaseInfo.purchaseData.purchaseTime;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(purchaseTime);
                String subscriptionProductId = transactionDetails.purchaseInfo.purchaseData.productId;
                if (TextUtils.equals(subscriptionProductId, "subs.month01") || TextUtils.equals(subscriptionProductId, "subs.month01.premium")) {
                    calendar.add(Calendar.MONTH, 1); // 加 1 个月
                    String dateStr = TimeUtils.millisToString(calendar.getTimeInMillis(), dateFormat);
                    validText.setText(dateStr);
                } else if (TextUtils.equals(subscriptionProductId, "subs.month12") || TextUtils.equals(subscriptionProductId, "subs.month12.premium")) {
                    calendar.add(Calendar.YEAR, 1); // 加 1 年
                    String dateStr = TimeUtils.millisToString(calendar.getTimeInMillis(), dateFormat);
                    validText.setText(dateStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar and checks that billing is initialized and supports subscription
     * updates, then forces a reload of owned purchases from Google. Only when that reload reports
     * success is the first subscription entry used. An empty list shows a not-found toast, an
     * entry lacking purchase data is skipped silently, and any exception shows the no-service
     * toast.
     */
    private void restorePurchase() {
        progressBar.setVisibility(View.VISIBLE);
        Logger.d("restorePurchase");

        try {
            if (!billingProcessor.isInitialized() || !billingProcessor.isSubscriptionUpdateSupported()) { // Billing not initialized or subscription update not supported
                ToastUtils.showShort(R.string.no_google_service);
            } else {
                boolean purchasesFromGoogle = billingProcessor.loadOwnedPurchasesFromGoogle();
                Logger.d("purchasesFromGoogle = " + purchasesFromGoogle);
                if (purchasesFromGoogle) {
                    List<TransactionDetails> subsTransactionDetails = IapSubscriptionHelper.getSubscriptionTransactionDetails(billingProcessor);
                    Logger.d("subsTransactionDetails = " + subsTransactionDetails);

                    // Only the first record is considered, even when several subscriptions are
                    // returned.
                    if (!subsTransactionDetails.isEmpty()) {
                        TransactionDetails transactionDetails = subsTransactionDetails.get(0);
                        if (transactionDetails != null) {
                            if (transactionDetails.purchaseInfo != null && transactionDetails.purchaseInfo.purchaseData != null) {
                                PurchaseData purchaseData = transactionDetails.purchaseInfo.purchaseData;
                                PurchaseState purchaseState = purchaseData.purchaseState;
                                String subscriptionProductId = purchaseData.productId;

                                Logger.d("subscriptionProductId = " + subscriptionProductId + "\npurchaseState = " + purchaseState + "\nsubscriptionTransactionDetails = " + com.alibaba.fastjson.JSON.toJSONString(transactionDetails));
                                updateExpiryText(transactionDetails);// Just the display of the validity period
                                IapSubscriptionHelper.checkSubscription(subscriptionProductId, transactionDetails);
                            }
                        }
                    } else { // No purchase records found
                        ToastUtils.showLong(R.string.iap_account_no_purchase_found);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.no_google_service);
        }

        // The bar is hidden 1500 ms after the call whatever the outcome; the alive check avoids
        // touching views of a destroyed activity.
        handler.postDelayed(() -> {
            if (alive) {
                progressBar.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
