/*
 * Runs a subscription purchase screen with two pairs of plan cards, a price summary line and a
 * legal text with two tappable ranges that open the privacy policy and the terms. It overrides
 * hooks of BaseIapActivity: initViews wires the views and builds the spans, updatePrices and
 * refreshSkuDetails copy the inherited monthSkuDetails and yearSkuDetails into the cards, and
 * handlePendingAction starts a purchase requested through intent extras. Plan selection lives in
 * each card's active flag, and the purchase methods read those flags to choose the year or month
 * product. Only one pair of cards is shown at a time: month blue with year white, or year blue
 * with month white. The close button, back press and skip hook all leave through
 * finishPurchaseFlow, which may open the main screen before finishing.
 */
package com.free.vpn.iap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.free.base.BasePreferences;
import com.free.base.helper.util.ToastHelper;
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity;
import com.free.base.utils.ActionUtils;
import com.free.vpn.main.MainActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Locale;

public class IapActivityRedesign extends BaseIapActivity implements
        View.OnClickListener {

    static {
        new Handler();
    }

    /**
     * The four plan cards; their isActive flags are the only record of which plan the user picked,
     * and the purchase methods read them.
     */
    private IapSkuItemMonthBlueRedesign monthBlueItem;
    private IapSkuItemMonthWhiteRedesign monthWhiteItem;
    private IapSkuItemYearBlueRedesign yearBlueItem;
    private IapSkuItemYearWhiteRedesign yearWhiteItem;
    TextView privacyTextView;
    private TextView priceTextView;
    private TextView getPremiumButton;
    private TextView restoreButton;
    private ImageView noThanksButton;
    /**
     * Localized legal text loaded by setSpanRanges; privacySpannable wraps it and receives the two
     * clickable spans.
     */
    String privacyText = null;
    private SpannableString privacySpannable;

    /**
     * Value of the "key_from" extra; it is logged as an event name and decides whether the back
     * and close events are logged.
     */
    private String fromSource;
    private ProgressBar progressBar;
    private IapDialog progressDialog;
    /**
     * Action of the starting intent, compared with ActionUtils.getAction(".IabAction") to decide
     * whether to reopen the main screen or finish early.
     */
    private String intentAction;

    /**
     * Character offsets into privacyText, chosen per language by setSpanRanges; each pair bounds
     * one clickable range.
     */
    private int firstLinkStart;    //privacy policy
    private int firstLinkEnd;

    private int secondLinkStart;   //terms of use
    private int secondLinkEnd;

    public IapActivityRedesign() {
        super(R.layout.activity_iap_redesign);
    }

    /**
     * True only for the launch and guide entry tags; for those entries the back and close buttons
     * skip their click events.
     */
    private boolean isFromLaunchOrGuide() {
        return TextUtils.equals(fromSource, "billing_iap_page_enter_from_launch")
                || TextUtils.equals(fromSource, "billing_iap_page_enter_from_guide");
    }

    /**
     * Loads the legal string and picks hard-coded start and end offsets from the default locale's
     * language code, so the offsets must match the translated text for that language. If a
     * translation changes length, an end beyond the text makes setSpan throw
     * IndexOutOfBoundsException. For a language not listed the four fields keep their earlier
     * values, which are 0 on first use. Malay and the "in" code share one set of offsets.
     */
    private void setSpanRanges(int termsStringLength, int termsStringLength2) {

        privacyText = getResources().getString(R.string.start_trial_privacy_policy_navigation);
        privacySpannable = new SpannableString(privacyText);

        if (Locale.getDefault().getLanguage().contentEquals("en")) {
            firstLinkStart = 660;
            firstLinkEnd = 676;

            secondLinkStart = 697;
            secondLinkEnd = 712;
        } else if (Locale.getDefault().getLanguage().contentEquals("fr")) {
            firstLinkStart = 838;
            firstLinkEnd = 863;

            secondLinkStart = 869;
            secondLinkEnd = 898;
        } else if (Locale.getDefault().getLanguage().contentEquals("de")) {
            firstLinkStart = 863;
            firstLinkEnd = 884;

            secondLinkStart = 924;
            secondLinkEnd = 945;
        } else if (Locale.getDefault().getLanguage().contentEquals("es")) {
            firstLinkStart = 785;
            firstLinkEnd = 805;

            secondLinkStart = 811;
            secondLinkEnd = 833;
        } else if (Locale.getDefault().getLanguage().contentEquals("ja")) {
            firstLinkStart = 340;
            firstLinkEnd = 344;

            secondLinkStart = 346;
            secondLinkEnd = 350;
        } else if (Locale.getDefault().getLanguage().contentEquals("ko")) {
            firstLinkStart = 317;
            firstLinkEnd = 322;

            secondLinkStart = 328;
            secondLinkEnd = 337;
        } else if (Locale.getDefault().getLanguage().contentEquals("ms")
                || Locale.getDefault().getLanguage().contentEquals("in")) {
            firstLinkStart = 729;
            firstLinkEnd = 748;

            secondLinkStart = 762;
            secondLinkEnd = 779;
        } else if (Locale.getDefault().getLanguage().contentEquals("ru")) {
            firstLinkStart = 714;
            firstLinkEnd = 736;

            secondLinkStart = 738;
            secondLinkEnd = 766;
        } else if (Locale.getDefault().getLanguage().contentEquals("tr")) {
            firstLinkStart = 702;
            firstLinkEnd = 719;

            secondLinkStart = 723;
            secondLinkEnd = 743;
        } else if (Locale.getDefault().getLanguage().contentEquals("zh")) {
            firstLinkStart = 207;
            firstLinkEnd = 211;

            secondLinkStart = 214;
            secondLinkEnd = 218;
        } else if (Locale.getDefault().getLanguage().contentEquals("ar")) {
            firstLinkStart = 646;
            firstLinkEnd = 664;

            secondLinkStart = 667;
            secondLinkEnd = 679;
        } else if (Locale.getDefault().getLanguage().contentEquals("fa")) {
            firstLinkStart = 676;
            firstLinkEnd = 694;

            secondLinkStart = 700;
            secondLinkEnd = 715;
        }
    }

    /**
     * Consumes a one-shot preference flag: when it is 1 the main screen opens and the flag is
     * reset to 0, so later exits skip this step.
     */
    private void returnToMainIfNeeded() {
        int selected = BasePreferences.getOpenMainFlag();
        if (selected == 1) {
            MainActivity.start(this);
            BasePreferences.setOpenMainFlag(0);
        }
    }

    /**
     * Logs the finish event, opens the main screen when the activity was started with the IAB
     * action, applies the preference flag, then finishes. Both checks are independent, so the main
     * screen can be started twice when the action matches and the flag is 1.
     */
    private void finishPurchaseFlow() {
        IapAnalytics.logEvent("v2_billing_iap_page_finish");
        String matchingActionString = ActionUtils.getAction(".IabAction");
        if (TextUtils.equals(intentAction, matchingActionString)) {
            //return to main page
            MainActivity.start(this);
        }

        returnToMainIfNeeded();
        finish();
    }

    /**
     * The three launchers differ only in extras: "key_from" is read in initViews, and
     * "key_extra_action" is read in handlePendingAction to start a purchase automatically.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, IapActivityRedesign.class);
        context.startActivity(starter);
    }

    public static void startFrom(Context context, String from) {
        Intent starter = new Intent(context, IapActivityRedesign.class);
        starter.putExtra("key_from", from);
        context.startActivity(starter);
    }

    public static void startWithAction(Context context, String from, String action) {
        Intent starter = new Intent(context, IapActivityRedesign.class);
        starter.putExtra("key_from", from);
        starter.putExtra("key_extra_action", action);
        context.startActivity(starter);
    }

    /**
     * Refuses with a toast until the inherited billingProcessor exists and is initialized. Only
     * the year white card selects the year trial; any other selection, including the year blue
     * card, falls back to the month trial.
     */
    private void startTrialPurchase() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) {
            ToastHelper.showToast(R.string.failed_iab_not_initialized);
            return;
        }

        if (yearWhiteItem.isActive()) {
            purchaseYearTrial();
        } else {
            purchaseMonthTrial();
        }
    }

    /**
     * Same billing guard as the trial path; either year card being active buys the year plan,
     * otherwise the month plan is bought.
     */
    private void startPremiumPurchase() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) {
            ToastHelper.showToast(R.string.failed_iab_not_initialized);
            return;
        }

        if (yearWhiteItem.isActive() || yearBlueItem.isActive()) {
            purchaseYear();
        } else {
            purchaseMonth();
        }
    }

    @Override
    protected void onPurchaseFailed() {
        // empty
    }

    @Override
    protected void onPurchaseCancelled() {
        // empty
    }

    /**
     * Runs only once month details are known; it writes the monthly summary into priceTextView and
     * refreshes the month blue and year white cards, passing the monthly price so the year card
     * can compute its discount.
     */
    @Override
    protected void updatePrices() {
        if (monthSkuDetails != null) {
            priceTextView.setText(getResources().
                    getString(R.string.iap_month_price_summary, monthSkuDetails.priceText));
            monthBlueItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
            yearWhiteItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);
        }
    }

    /**
     * Needs both products. The year price is truncated, not rounded, to two decimals: 29.999
     * becomes 29.99. String.valueOf on the double drops trailing zeros, so 30.00 shows as 30.0,
     * placed after the currency symbol.
     */
    protected void updatePriceText() {
        if (yearSkuDetails == null || monthSkuDetails == null) {
            return;
        }

        Currency curreny = Currency.getInstance(yearSkuDetails.currency);
        double yearTotal = yearSkuDetails.priceValue;
        BigDecimal roundfinalPrice = BigDecimal.valueOf(yearTotal).setScale(2, RoundingMode.DOWN);

        priceTextView.setText(getResources().getString(
                R.string.iap_item_year_price_price4, TextUtils.concat(curreny.getSymbol(),
                        String.valueOf(roundfinalPrice.doubleValue()))));

    }

    /**
     * Progress bar and restore button swap visibility, so restore cannot be tapped while work is
     * in progress.
     */
    @Override
    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
        restoreButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        restoreButton.setVisibility(View.GONE);
    }

    /**
     * Initial state: month blue is active and shown with year white; year blue and month white are
     * hidden and faded to alpha 0.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        intentAction = intent.getAction();

        getPremiumButton = (TextView) findViewById(R.id.textViewLiveUnLimited);
        getPremiumButton.setOnClickListener(this);

        restoreButton = (TextView) findViewById(R.id.tvRestoreButton);
        restoreButton.setOnClickListener(this);

        noThanksButton = (ImageView) findViewById(R.id.rlCloseServer);
        noThanksButton.setOnClickListener(this);

        priceTextView = (TextView) findViewById(R.id.tv_price);
        privacyTextView = (TextView) findViewById(R.id.tvPrivacyLink);
        progressBar = (ProgressBar) findViewById(de.blinkt.openvpn.R.id.progressBar);

        monthBlueItem = (IapSkuItemMonthBlueRedesign) findViewById(R.id.iap_sku_item_month_blue);
        yearWhiteItem = (IapSkuItemYearWhiteRedesign) findViewById(R.id.iap_sku_item_year_white);
        monthBlueItem.setOnClickListener(this);
        yearWhiteItem.setOnClickListener(this);
        monthBlueItem.setItemActive(true);
        yearWhiteItem.setItemActive(false);

        monthWhiteItem = (IapSkuItemMonthWhiteRedesign) findViewById(R.id.iap_sku_item_month_white);
        yearBlueItem = (IapSkuItemYearBlueRedesign) findViewById(R.id.iap_sku_item_year_blue);
        monthWhiteItem.setOnClickListener(this);
        yearBlueItem.setOnClickListener(this);
        monthWhiteItem.setItemActive(false);
        yearBlueItem.setItemActive(false);

        monthBlueItem.animate().alpha(1.0f).setDuration(1000);
        yearWhiteItem.animate().alpha(1.0f).setDuration(1000);

        //hideTheseTwoViews
        yearBlueItem.setVisibility(View.GONE);
        monthWhiteItem.setVisibility(View.GONE);

        yearBlueItem.animate().alpha(0.0f).setDuration(1000);
        monthWhiteItem.animate().alpha(0.0f).setDuration(1000);

        // The source tag itself is logged as the entry event; an empty or missing tag logs the
        // default entry name.
        fromSource = getIntent().getStringExtra("key_from");
        IapAnalytics.logEvent(!TextUtils.isEmpty(fromSource) ? fromSource : "v2_billing_iap_page_enter");

        // Without the billing service the screen finishes at once and returns before prices or the
        // legal spans are set up.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            ToastHelper.showToast(R.string.failed_iab_not_initialized);
            IapAnalytics.logEvent("v2_billing_service_unavailable");
            finishPurchaseFlow();
            return;
        } else {
            IapAnalytics.logEvent("v2_billing_service_available");
        }

        if (monthSkuDetails != null) {
            monthBlueItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
        }

        if (yearSkuDetails != null && monthSkuDetails != null) {
            yearWhiteItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);
        }

        // Must run before the setSpan calls below, because it creates privacySpannable and fills
        // the offset fields they use.
        setSpanRanges(52, 68);
        // Opens the in-app policy screen with the inherited privacyUrl under extraKey; a failure
        // to start is caught and shown as a toast instead of crashing.
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    final Intent intent = new Intent(IapActivityRedesign.this,
                            PrivacyPolicyInAppActivity.class);
                    intent.putExtra(extraKey, privacyUrl);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(de.blinkt.openvpn.R.string.operation_failed);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.iap_text_title_color));
                ds.setUnderlineText(false); // 去除下划线
            }
        };

        // Same as the privacy span but passes termsUrl, so the second range opens the terms page.
        ClickableSpan termsOfClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    final Intent intent = new Intent(IapActivityRedesign.this,
                            PrivacyPolicyInAppActivity.class);
                    intent.putExtra(extraKey, termsUrl);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(de.blinkt.openvpn.R.string.operation_failed);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.iap_text_title_color));
                ds.setUnderlineText(false); // 去除下划线
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link.
        privacySpannable.setSpan(privacyClickableSpan, firstLinkStart,
                firstLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpannable.setSpan(termsOfClickableSpan, secondLinkStart,
                secondLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyTextView.setText(privacySpannable);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreenMode(true);
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window in addition to the base class's full-screen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPurchaseResult(String productId) {
        // empty
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IapAnalytics.logEvent("v2_billing_iap_page_destroy");
        // Dismisses a still-visible dialog so it is not left attached to a destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only active cards are refreshed; year cards need both products because their discount is
     * computed against the monthly price.
     */
    @Override
    protected void refreshSkuDetails() {
        // Update the prices shown on the active items.
        if (monthBlueItem.isActive() && monthSkuDetails != null) {
            monthBlueItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
        }

        if (monthWhiteItem.isActive() && monthSkuDetails != null) {
            monthWhiteItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
        }

        if (yearWhiteItem.isActive() && yearSkuDetails != null && monthSkuDetails != null) {
            yearWhiteItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);
        }

        if (yearBlueItem.isActive() && yearSkuDetails != null && monthSkuDetails != null) {
            yearBlueItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);
        }
    }

    @Override

    protected void handlePendingAction() {
        // The extra from startWithAction chooses an automatic trial or premium purchase; any other
        // value starts nothing.
        if (TextUtils.equals(getIntent().getStringExtra("key_extra_action"),
                "extra_start_trial_now")) {
            startTrialPurchase();
        }
        else if (TextUtils.equals(getIntent().getStringExtra("key_extra_action"),
                "extra_get_premium_now")) {
            startPremiumPurchase();
        }

        // Finish when started with the IAB action and products are already owned.
        String matchingActionString = ActionUtils.getAction(".IabAction");
        if (TextUtils.equals(intentAction, matchingActionString) && !ownedProducts.isEmpty()) {
            finishPurchaseFlow();
        }
    }

    @Override
    protected void onSkipPurchase() {
        finishPurchaseFlow();
    }

    @Override
    public void onBackPressed() {
        // For VIP users back only logs an event and the activity stays open; other users always
        // leave through finishPurchaseFlow.
        if (VipHelper.isVip()) {
            IapAnalytics.logEvent("v2_billing_vip_exist");
        } else {
            if (!isFromLaunchOrGuide()) {
                IapAnalytics.logEvent("v2_billing_click_back_btn");
            }
            finishPurchaseFlow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case de.blinkt.openvpn.R.id.tvPrivacyLink:
                openPrivacyPolicy();
                break;

            case R.id.textViewLiveUnLimited:
                IapAnalytics.logEvent("v2_billing_click_get_premium");
                startPremiumPurchase();
                break;

            case R.id.tvRestoreButton:
                restorePurchases();
                break;

            case R.id.rlCloseServer:
                // Unlike back, close always finishes; VIP status only changes which event is
                // logged.
                if (VipHelper.isVip()) {
                    IapAnalytics.logEvent("v2_billing_vip_exist");
                } else {
                    if (!isFromLaunchOrGuide()) {
                        IapAnalytics.logEvent("v2_billing_click_no_thanks");
                    }
                }
                finishPurchaseFlow();
                break;

            // Selecting month blue clears the other three flags; the visible pair is switched only
            // when month details are loaded, otherwise just the flags change.
            case R.id.iap_sku_item_month_blue:
                monthBlueItem.setItemActive(true);
                yearWhiteItem.setItemActive(false);
                monthWhiteItem.setItemActive(false);
                yearBlueItem.setItemActive(false);

                if (monthSkuDetails != null) {
                    monthBlueItem.setVisibility(View.VISIBLE);
                    yearWhiteItem.setVisibility(View.VISIBLE);

                    monthBlueItem.animate().alpha(1.0f).setDuration(1000);
                    yearWhiteItem.animate().alpha(1.0f).setDuration(1000);

                    //hideTheseTwoViews
                    yearBlueItem.setVisibility(View.GONE);
                    monthWhiteItem.setVisibility(View.GONE);

                    yearBlueItem.animate().alpha(0.0f).setDuration(1000);
                    monthWhiteItem.animate().alpha(0.0f).setDuration(1000);

                    updatePrices();
                }
                break;

            // Behaves like the month blue tap and also reloads both visible cards from the current
            // product details before the summary update.
            case R.id.iap_sku_item_month_white:
                monthBlueItem.setItemActive(true);
                yearWhiteItem.setItemActive(false);
                monthWhiteItem.setItemActive(false);
                yearBlueItem.setItemActive(false);

                if (monthSkuDetails != null) {
                    monthBlueItem.setVisibility(View.VISIBLE);
                    yearWhiteItem.setVisibility(View.VISIBLE);

                    monthBlueItem.animate().alpha(1.0f).setDuration(1000);
                    yearWhiteItem.animate().alpha(1.0f).setDuration(1000);

                    //hideTheseTwoViews
                    yearBlueItem.setVisibility(View.GONE);
                    monthWhiteItem.setVisibility(View.GONE);

                    yearBlueItem.animate().alpha(0.0f).setDuration(1000);
                    monthWhiteItem.animate().alpha(0.0f).setDuration(1000);

                    monthBlueItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
                    yearWhiteItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);

                    updatePrices();
                }
                break;

            // Tapping year white makes the year blue card active, hides the month blue and year
            // white pair, and shows the year blue and month white pair with refreshed prices.
            case R.id.iap_sku_item_year_white:
                monthBlueItem.setItemActive(false);
                yearWhiteItem.setItemActive(false);
                monthWhiteItem.setItemActive(false);
                yearBlueItem.setItemActive(true);

                if (yearSkuDetails != null) {
                    yearBlueItem.animate().alpha(1.0f).setDuration(1000);
                    monthWhiteItem.animate().alpha(1.0f).setDuration(1000);

                    yearBlueItem.setVisibility(View.VISIBLE);
                    monthWhiteItem.setVisibility(View.VISIBLE);

                    monthBlueItem.animate().alpha(0.0f).setDuration(1000);
                    yearWhiteItem.animate().alpha(0.0f).setDuration(1000);

                    monthBlueItem.setVisibility(View.GONE);
                    yearWhiteItem.setVisibility(View.GONE);

                    monthWhiteItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
                    yearBlueItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);

                    // Replaces the monthly summary with the truncated yearly total.
                    updatePriceText();
                }
                break;

            // Same swap as the year white tap but without reloading the card prices, so the cards
            // keep whatever details they last received.
            case R.id.iap_sku_item_year_blue:
                monthBlueItem.setItemActive(false);
                yearWhiteItem.setItemActive(false);
                monthWhiteItem.setItemActive(false);
                yearBlueItem.setItemActive(true);

                if (yearSkuDetails != null) {

                    monthBlueItem.setVisibility(View.GONE);
                    yearWhiteItem.setVisibility(View.GONE);

                    monthBlueItem.animate().alpha(0.0f).setDuration(1000);
                    yearWhiteItem.animate().alpha(0.0f).setDuration(1000);

                    yearBlueItem.setVisibility(View.VISIBLE);
                    monthWhiteItem.setVisibility(View.VISIBLE);

                    yearBlueItem.animate().alpha(1.0f).setDuration(1000);
                    monthWhiteItem.animate().alpha(1.0f).setDuration(1000);

                    updatePriceText();
                }
                break;
            default:
                break;
        }
    }
}
