/*
 * Runs a full-screen subscription offer page. On creation it passes the launching intent's action
 * and "key_from" extra to the view model, asks it to load product details, wires the buttons to
 * view-model calls and then renders the view model's live data into the layout. Plan selection,
 * purchase checks, upgrade prompts and failures all come back as observed values, which the
 * activity turns into selected states, price text, toasts and dialogs. Back, close, purchase
 * error, empty products and the delayed exit after a confirmed purchase all leave through
 * finishPage, which may open the main screen before finishing.
 */
package com.free.vpn.screens.subscription.blackfriday

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import billing.formatPrice
import billing.fullPrice
import billing.isYearly
import billing.weeklyPrice

import com.android.billingclient.api.SkuDetails
import com.free.vpn.screens.main.MainActivity
import com.free.vpn.screens.subscription.PrivacyPolicyHelper
import com.free.vpn.screens.subscription.PurchaseRecorder
import com.free.vpn.screens.subscription.SubscriptionDialog

import databinding.BlackFridaySubscriptionBinding

import de.blinkt.openvpn.R

import dialogs.BaseDialog

import kotlin.Pair

import org.koin.androidx.viewmodel.ext.android.viewModel

import prefs.AppPreferences

import util.StatusBarUtil

class BlackFridaySubscriptionActivity : AppCompatActivity(R.layout.black_friday_subscription) {

    private lateinit var binding: BlackFridaySubscriptionBinding
    private var subscriptionDialog: SubscriptionDialog? = null
    /**
     * True only between onResume and onPause; the delayed callback in showSubscriptionDialog reads
     * it so the page is not closed while it is out of the foreground.
     */
    private var isResumed = false
    private val viewModel: BlackFridaySubscriptionViewModel by viewModel()

    /**
     * The first matching branch wins, so a recorded purchase takes priority over the entry-source
     * check; when neither holds nothing is tracked, but finishPage still runs.
     */
    override fun onBackPressed() {
        when {
            PurchaseRecorder.isPurchased() -> viewModel.trackPageShow()
            !viewModel.isEnterFromLaunchOrGuide() -> viewModel.trackBuyClick()
        }
        finishPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A color with zero alpha makes the status bar fully transparent, and the fullscreen flag
        // then hides it.
        StatusBarUtil.setColor(this, Color.argb(0, 0, 0, 0))
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The constructor's layout id is installed during super.onCreate, and this setContentView
        // replaces it, so all view access goes through this binding.
        binding = BlackFridaySubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // orEmpty turns a missing extra into an empty string. Entry parameters are set before the
        // page-entry and product-query calls.
        viewModel.setEntryParams(intent.action, intent.getStringExtra("key_from").orEmpty())
        viewModel.onEnterPage()
        viewModel.querySkuDetails()
        setupClickListeners()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.trackRetry()
    }

    /**
     * Every observer uses the activity as its lifecycle owner, so callbacks are delivered only
     * while it is active and are removed on destroy.
     */
    private fun observeViewModel() {
        viewModel.monthSelected.observe(this) { isSelected -> setMonthlySelected(isSelected) }
        viewModel.yearSelected.observe(this) { isSelected -> setYearlySelected(isSelected) }
        viewModel.discountPercent.observe(this) { percent ->
            binding.buttonDiscountLabel.text = getString(R.string.save_some, percent)
            binding.discountLabel.text = getString(R.string.black_friday_save_some, percent)
        }
        viewModel.monthlyPrice.observe(this) { price -> binding.yearlyPrice.text = getString(R.string.per_week, price) }
        // The monthly label shows the SKU's weeklyPrice rather than its full price, formatted
        // through the per_week string.
        viewModel.monthlySku.observe(this) { sku ->
            val price = sku.formatPrice(this, sku.weeklyPrice)
            binding.monthlyPrice.text = getString(R.string.per_week, price)
        }
        // One yearly SKU fills two labels: the full price as a one-time charge, and the weekly
        // equivalent inside the offer-limitation text.
        viewModel.yearlySku.observe(this) { sku ->
            binding.yearlyPrice2.text = getString(R.string.one_time, sku.formatPrice(this, sku.fullPrice))
            binding.yearlyPlanOfferLimitation.text =
                getString(R.string.black_friday_yearly_plan_offer_limitation, sku.formatPrice(this, sku.weeklyPrice))
        }
        // This observer and progressVisible both switch the progress bar and subscribe button in
        // opposite directions, so whichever emitted last decides what is shown.
        viewModel.checkingPurchases.observe(this) { isChecking ->
            binding.progressBar.visibility = if (isChecking) View.VISIBLE else View.GONE
            binding.subscribeNowButton.visibility = if (isChecking) View.INVISIBLE else View.VISIBLE
        }
        viewModel.progressVisible.observe(this) { isVisible ->
            setPlanVisibility(isVisible)
            binding.subscribeNowButton.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        viewModel.renewalText.observe(this) { renewalText ->
            Toast.makeText(this, renewalText, Toast.LENGTH_LONG).show()
        }
        viewModel.purchaseCompletedEvent.observe(this) { showSubscriptionDialog() }
        viewModel.alreadySubscribedMessage.observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        // The pair's first value is the current SKU id, later passed as oldSku for the upgrade,
        // and its second value is the details that pick the dialog text.
        viewModel.activePurchase.observe(this) { purchasePair -> showPlanSwitchDialog(purchasePair) }
        // This emission starts a fresh purchase with no old SKU to replace.
        viewModel.existingPlanSku.observe(this) { skuDetails -> startNewPurchase(skuDetails) }
        viewModel.errorEvent.observe(this) { onPurchaseError() }
        viewModel.skusEmptyEvent.observe(this) { onSkusEmpty() }
    }

    private fun setMonthlySelected(isSelected: Boolean) {
        binding.monthlySubscriptionButton.isSelected = isSelected
        binding.monthlyPeriod.isSelected = isSelected
        binding.monthlyPrice.isSelected = isSelected
    }

    private fun setYearlySelected(isSelected: Boolean) {
        binding.yearlySubscriptionButton.isSelected = isSelected
        binding.yearlyPeriod.isSelected = isSelected
        binding.yearlyPrice.isSelected = isSelected
        binding.yearlyPrice2.isSelected = isSelected
        binding.yearlyPlanOfferLimitation.isSelected = isSelected
    }

    private fun showPlanSwitchDialog(purchasePair: Pair<String, SkuDetails>) {
        val skuDetails = purchasePair.second
        // The message and button offer the opposite period: a yearly current plan gets the monthly
        // switch text, and any other plan gets the yearly one.
        val message = if (skuDetails.isYearly) {
            getString(R.string.alert_switch_monthly)
        } else {
            getString(R.string.alert_switch_yearly)
        }
        val positiveButtonText = if (skuDetails.isYearly) {
            getString(R.string.switch_to_monthly)
        } else {
            getString(R.string.switch_to_yearly)
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.switch_our_plan)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ ->
                viewModel.trackPlanSwitch()
                startUpgrade(purchasePair.first, skuDetails)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun showSubscriptionDialog() {
        // Any dialog still showing is dismissed before a new one is created, so the field never
        // points to an orphaned visible dialog.
        subscriptionDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        subscriptionDialog = SubscriptionDialog.create(this).apply {
            setListener(object : BaseDialog.Listener {
                override fun onConfirm() {
                    // The no-argument Handler binds to the current thread's looper, which is the
                    // main thread inside this listener. After 300 ms the page finishes only if
                    // isResumed is still true.
                    val handler = Handler()
                    // Leave the page only if it is still in the foreground
                    handler.postDelayed({
                        if (isResumed) {
                            finishPage()
                        }
                    }, 300)
                }

                // Cancelling leaves the user on the page.
                override fun onCancel() {
                }
            })
        }
    }

    private fun onPurchaseError() {
        // The toast is posted first, and tracking and finishPage then run straight away. The toast
        // is not tied to the activity window, so it can still appear after finish.
        runOnUiThread {
            Toast.makeText(this, R.string.purchase_failed_after_pay, Toast.LENGTH_LONG).show()
        }
        viewModel.trackTermsClick()
        finishPage()
    }

    private fun onSkusEmpty() {
        runOnUiThread {
            Toast.makeText(this, R.string.payment_service_not_available, Toast.LENGTH_LONG).show()
        }
        finishPage()
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener { handleCloseClick() }

        with(binding.privacyPolicyText) {
            // LinkMovementMethod is required for the links in the generated policy text to respond
            // to taps.
            text = PrivacyPolicyHelper(context).createPolicyText()
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Subscribing starts with a check for existing purchases. The outcome arrives through the
        // activePurchase, existingPlanSku or alreadySubscribedMessage observers.
        binding.subscribeNowButton.setOnClickListener { viewModel.checkExistingPurchases() }
        binding.monthlySubscriptionButton.setOnClickListener { viewModel.selectMonthlyPlan() }
        binding.yearlySubscriptionButton.setOnClickListener { viewModel.selectYearlyPlan() }
    }

    private fun handleCloseClick() {
        when {
            PurchaseRecorder.isPurchased() -> viewModel.trackPageShow()
            // Tracking happens only when the entry check holds, which is the opposite of the
            // condition used on back press.
            viewModel.isEnterFromLaunchOrGuide() -> viewModel.trackCloseClick()
        }
        finishPage()
    }

    private fun finishPage() {
        // Both checks below run independently, and finish is always called last.
        viewModel.trackGuideShow()
        if (viewModel.isBlackFridayIntent()) {
            MainActivity.start(this)
        }
        navigateToMainIfFirstLaunch()
        finish()
    }

    private fun navigateToMainIfFirstLaunch() {
        // A flag of 1 opens the main screen once; resetting it to 0 stops later exits from doing
        // it again.
        if (AppPreferences.getOpenMainFlag() == 1) {
            MainActivity.start(this)
            AppPreferences.setOpenMainFlag(0)
        }
    }

    private fun startNewPurchase(skuDetails: SkuDetails) {
        // For a new purchase, prepareNewPurchase runs before startPurchase with a null oldSku, and
        // the upgrade flag is set to false only after the purchase has been launched.
        viewModel.prepareNewPurchase()
        viewModel.startPurchase(skuDetails, oldSku = null, activity = this)
        viewModel.setUpgrade(false)
    }

    private fun startUpgrade(oldSku: String, skuDetails: SkuDetails) {
        // For an upgrade, the old SKU id is passed to startPurchase, prepareNewPurchase is
        // skipped, and the upgrade flag is set to true afterwards.
        viewModel.startPurchase(skuDetails, oldSku, activity = this)
        viewModel.setUpgrade(true)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    private fun setPlanVisibility(isVisible: Boolean) {
        binding.run {
            // Each view is INVISIBLE rather than GONE while progress shows, so the plans keep
            // their layout space and nothing shifts when they return.
            monthlySubscriptionButton.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            monthlyPrice.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            monthlyPeriod.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            yearlySubscriptionButton.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            yearlyPrice.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            yearlyPeriod.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            yearlyPrice2.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            yearlyPlanOfferLimitation.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
            buttonDiscountLabel.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
        }
    }

    companion object
}
