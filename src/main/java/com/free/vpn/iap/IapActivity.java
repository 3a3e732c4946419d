/*
 * Paywall screen offering monthly and yearly subscriptions with a free-trial option. The billing
 * processor, SKU details and owned purchases come from BaseIapActivity. This class reacts through
 * its hooks: it fills the two SKU rows and the price line, starts a trial or purchase requested by
 * intent extras, and closes when opened through the IabAction filter while purchases already
 * exist. Exactly one of the month and year rows is active at a time, and that choice decides which
 * plan the primary and trial buttons buy. Every finish() here happens inside finishPage, and
 * leaving without premium shows a retention dialog unless the page came from launch or the guide.
 */
package com.free.vpn.iap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.free.base.helper.util.AppUtils;
import com.free.base.helper.util.BarUtils;
import com.free.base.helper.util.ToastUtils;
import com.free.base.utils.ActionUtils;
import com.free.base.utils.CircleIndicator;
import com.free.vpn.main.MainActivity;

import de.blinkt.openvpn.R;

public class IapActivity extends BaseIapActivity implements View.OnClickListener {

    private CircleIndicator circleIndicator;
    private TextView priceTextView;
    private IapSkuItemMonth monthItem;
    private IapSkuItemYear yearItem;
    private ProgressBar progressBar;
    private View contentView;
    /**
     * Action of the launching intent, compared with the IabAction filter action to decide whether
     * closing should open MainActivity.
     */
    private String intentAction;
    /**
     * Source passed under key_from; it is logged on entry and also decides whether leaving shows
     * the exit dialog.
     */
    private String fromSource;
    private ViewPager viewPager;
    /**
     * Kept so a showing dialog can be dismissed before a new one appears and when the activity is
     * destroyed.
     */
    private IapDialog dialog;//退出弹窗
    /**
     * Static, so it is shared across instances; posted tasks check alive before acting.
     */
    private static Handler uiHandler = new Handler();

    /**
     * Starts the paywall tagged with a source string that is logged as the entry event and checked
     * by isEnteredFromLaunch.
     */
    public static void start(Context context, String fromSource) {
        Intent intent = new Intent(context, IapActivity.class);
        intent.putExtra("key_from", fromSource);
        context.startActivity(intent);
    }

    /**
     * Also passes an extra action: onBillingReady starts a trial for extra_start_trial_now or a
     * purchase for extra_get_premium_now as soon as billing is ready.
     */
    public static void startWithAction(Context context, String fromSource, String extraAction) {
        Intent intent = new Intent(context, IapActivity.class);
        intent.putExtra("key_from", fromSource);
        intent.putExtra("key_extra_action", extraAction);
        context.startActivity(intent);
    }

    public IapActivity() {
        super(R.layout.activity_iap);
    }

    @Override
    protected void initViews() {
        intentAction = getIntent().getAction();

        viewPager = findViewById(R.id.promoViewPager);
        circleIndicator = findViewById(R.id.circleIndicator);
        PromoPagerAdapter pagerAdapter = new PromoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);

        View closeView = findViewById(R.id.iap_close_btn);
        closeView.setOnClickListener(this);
        findViewById(R.id.iap_btn_primary).setOnClickListener(this);
        findViewById(R.id.iap_btn_free_trial).setOnClickListener(this);
        contentView = findViewById(R.id.iap_content_container);
        contentView.setOnClickListener(this);
        priceTextView = findViewById(R.id.iap_txt_price);
        progressBar = findViewById(R.id.progressBar);

        monthItem = findViewById(R.id.monthlyItem);
        yearItem = findViewById(R.id.yearlyItem);
        monthItem.setOnClickListener(this);
        yearItem.setOnClickListener(this);
        // Yearly is preselected; the click handler swaps the two flags, so this starting pair must
        // have exactly one true.
        monthItem.setItemActive(false);
        yearItem.setItemActive(true);

        TextView privacyLinkView = findViewById(R.id.tvPrivacyLink);
        privacyLinkView.setOnClickListener(this);


        fromSource = getIntent().getStringExtra("key_from");
        // Uses the caller's source as the event name, or a default entry event when no source was
        // passed.
        IapAnalytics.logEvent(!TextUtils.isEmpty(fromSource) ? fromSource : "v2_billing_iap_page_enter");

        // Closes the page when Google Play billing is unavailable, so the status bar margin below
        // is then never applied.
        if (!BillingProcessor.isIabServiceAvailable(this)) { // google play 服务不可用
            ToastUtils.showShort(R.string.no_google_service);
            IapAnalytics.logEvent("v2_billing_service_unavailable");
            finishPage();
            return;
        } else {
            IapAnalytics.logEvent("v2_billing_service_available");
        }

        // With a translucent status bar the close button would sit under the bar, so its top
        // margin is set to the bar height.
        if (isStatusBarTranslucent()) {// 透明
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            layoutParams.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);
            closeView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iap_btn_primary: { // 获取高级会员
                IapAnalytics.logEvent("v2_billing_click_get_premium");
                startPremium();
                break;
            }
            case R.id.iap_close_btn: {
                if (IapSubscriptionHelper.isPremium()) {
                    IapAnalytics.logEvent("v2_billing_vip_exist");
                } else {
                    // Pages opened from launch or the guide close directly; other non-premium
                    // users get the retention dialog instead.
                    if (!isEnteredFromLaunch()) {
                        IapAnalytics.logEvent("v2_billing_click_no_thanks");
                        showExitDialog();
                        return;
                    }
                }
                finishPage();
                break;
            }
            case R.id.iap_btn_free_trial: { // 开始试用
                IapAnalytics.logEvent("v2_billing_click_start_free_trial");
                startTrial();
                break;
            }
            case R.id.iap_content_container: {
                onContentViewClick();
                break;
            }
            // Tapping the already active row buys that plan directly, while tapping the inactive
            // row swaps the selection. Example: with year active, tapping month sets year to false
            // (month's old state) and month to true, then the price line switches to the monthly
            // price.
            case R.id.monthlyItem: { // 月订阅
                if (monthItem.isActive()) {
                    IapAnalytics.logEvent("v2_billing_click_month_subs");
                    subscribeMonth();
                    return;
                }

                yearItem.setItemActive(monthItem.isActive());
                monthItem.setItemActive(!monthItem.isActive());
                updatePriceText();
                break;
            }
            // Mirror of the monthly case with the roles swapped.
            case R.id.yearlyItem: { // 年订阅
                if (yearItem.isActive()) {
                    IapAnalytics.logEvent("v2_billing_click_year_subs");
                    subscribeYear();
                    return;
                }

                monthItem.setItemActive(yearItem.isActive());
                yearItem.setItemActive(!yearItem.isActive());
                updatePriceText();
                break;
            }
            case R.id.tvPrivacyLink: {// 隐私链接
                openPrivacyPolicy();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate so the flag is already true when initViews and the pager
        // adapter read isStatusBarTranslucent.
        setStatusBarTranslucent(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs the finish event and, when the page was opened through the IabAction filter action,
     * launches MainActivity before finishing so the user lands on the main screen.
     */
    private void finishPage() {
        IapAnalytics.logEvent("v2_billing_iap_page_finish");

        String filterAction = ActionUtils.getAction(".IabAction");
        if (TextUtils.equals(intentAction, filterAction)) {
            MainActivity.launch(this);
        }
        finish();// finish activity
    }

    @Override
    protected void onPurchaseCompleted() {
    }

    @Override
    protected void onPurchaseCanceled() {
    }

    /**
     * Back follows the same rules as the close button but logs a back-button event.
     */
    @Override
    public void onBackPressed() {
        if (IapSubscriptionHelper.isPremium()) {
            IapAnalytics.logEvent("v2_billing_vip_exist");
        } else {
            if (!isEnteredFromLaunch()) {
                IapAnalytics.logEvent("v2_billing_click_back_btn");
                showExitDialog();
                return;
            }
        }

        finishPage();
    }

    /**
     * Replaces any showing dialog, then shows the retention dialog priced with the yearly SKU;
     * without yearly details there is no price to show, so the page closes instead.
     */
    private void showExitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (yearSkuDetails == null) {
            finishPage();
            return;
        }

        dialog = IapDialog.showDialog(this, yearSkuDetails.priceText);
        dialog.setListener(new IapDialog.RecommendDialogListener() {
            @Override
            public void onExit() { // 不感兴趣，直接关闭页
                IapAnalytics.logEvent("v2_billing_exist_without_subs");
                // Finishing is posted 400 ms later, and the alive check skips it if the activity
                // was destroyed meanwhile.
                uiHandler.postDelayed(() -> {
                    if (alive) {
                        finishPage();
                    }
                }, 400);
            }

            @Override
            public void onStartTrial() { // 开始试用
                IapAnalytics.logEvent("v2_billing_click_start_free_trial_from_dialog");
                startTrial();
            }

            @Override
            public void onGetPremium() { // 立即升级
                IapAnalytics.logEvent("v2_billing_click_get_premium_from_dialog");
                startPremium();
            }
        });
    }

    /**
     * Refuses to run until the inherited billingProcessor exists and is initialized, showing the
     * no-service toast otherwise; the active row then picks the yearly or monthly trial.
     */
    private void startTrial() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) { // BillingProcessor not initialized
            ToastUtils.showShort(R.string.no_google_service);
            return;
        }

        if (yearItem.isActive()) {
            startYearTrial();
        } else {
            startMonthTrial();
        }

    }

    /**
     * Same readiness check as startTrial, then buys the plan of the active row.
     */
    private void startPremium() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) { // BillingProcessor not initialized
            ToastUtils.showShort(R.string.no_google_service);
            return;
        }

        if (yearItem.isActive()) {
            subscribeYear();
        } else {
            subscribeMonth();
        }
    }

    /**
     * Runs any action requested by the launching intent's extra, then closes the page when it was
     * opened through the IabAction filter and ownedPurchases is not empty.
     */
    @Override
    protected void onBillingReady() {
        // 根据 extra 直接开始试用或购买
        if (TextUtils.equals(getIntent().getStringExtra("key_extra_action"), "extra_start_trial_now")) {
            startTrial();
        } else if (TextUtils.equals(getIntent().getStringExtra("key_extra_action"), "extra_get_premium_now")) {
            startPremium();
        }

        String filterAction = ActionUtils.getAction(".IabAction");
        if (TextUtils.equals(intentAction, filterAction) && !ownedPurchases.isEmpty()) {
            finishPage();
        }
    }

    /**
     * Shows the per-year or per-month price for the active row; when that row's SKU details have
     * not loaded, the line keeps its previous text and visibility.
     */
    @SuppressLint("StringFormatInvalid")
    private void updatePriceText() {
        try {
            if (yearItem.isActive()) {
                if (yearSkuDetails == null) return;
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(getString(R.string.iap_txt_price_per_year, yearSkuDetails.priceText));
            } else {
                if (monthSkuDetails == null)return;
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(getString(R.string.iap_txt_price_per_month, monthSkuDetails.priceText));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without billing nothing on this page can be bought, so it closes.
     */
    @Override
    protected void onBillingUnavailable() {
        finishPage();
    }

    /**
     * The monthly row needs only the monthly SKU. The yearly row also needs the monthly price
     * because its discount is measured against twelve monthly payments, so it stays unfilled when
     * monthly details are missing.
     */
    @Override
    protected void onSkuDetailsLoaded() {
        // display product details information
        if (monthSkuDetails != null) {
            monthItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
        }

        if (yearSkuDetails != null && monthSkuDetails != null) {
            yearItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);
        }

        updatePriceText(); // 价格
    }

    @Override
    protected void onSkuDetailsLoadFailed(String code) {
    }

    /**
     * Hides the plans while loading; hideLoading restores them.
     */
    @Override
    protected void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected void hideLoading() {
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Sources for which leaving skips the retention dialog.
     */
    private boolean isEnteredFromLaunch() {
        return TextUtils.equals(fromSource, "billing_iap_page_enter_from_launch")
                || TextUtils.equals(fromSource, "billing_iap_page_enter_from_guide");
    }

    /**
     * Dismissing here keeps a showing dialog from outliving its activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        IapAnalytics.logEvent("v2_billing_iap_page_destroy");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Seven promo pages for the ViewPager, each inflated on demand in instantiateItem and removed
     * in destroyItem.
     */
    public class PromoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * The position-to-layout order is not numeric: position 2 uses the free layout and
         * position 4 the _0 layout. Every layout must contain txt_package_name, which receives the
         * app name, and positions outside 0 to 6 throw.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View focus = null;
            switch (position) {
                case 0: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_1, container, false);
                    break;
                }
                case 1: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_2, container, false);
                    break;
                }
                case 2: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_free, container, false);
                    break;
                }
                case 3: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_4, container, false);
                    break;
                }
                case 4: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_0, container, false);
                    break;
                }
                case 5: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_5, container, false);
                    break;
                }
                case 6: {
                    focus = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_iap_focus_6, container, false);
                    break;
                }

                default: {
                    throw new RuntimeException("Invalid parameter position = " + position);
                }
            }

            if (focus != null) {
                TextView packageNameTxt = focus.findViewById(R.id.txt_package_name);
                packageNameTxt.setText(getString(R.string.iap_txt_package_name, AppUtils.getAppName()));
            }

            // Pads each page by the status bar height so its content clears the translucent bar.
            if (isStatusBarTranslucent()) {
                focus.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            }
            container.addView(focus);
            return focus;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
