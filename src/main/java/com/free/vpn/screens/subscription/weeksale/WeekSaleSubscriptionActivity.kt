/*
 * Shows a week-sale subscription screen with a primary plan and a secondary weekly plan, while the
 * view model owns pricing, purchase flow and outcome, and the activity only renders its LiveData
 * and forwards clicks. onCreate builds the binding, passes the intent data to the view model,
 * starts price loading, then wires listeners and observers, which both need the binding. A
 * purchase starts when the view model emits a SKU or the user confirms the offer dialog. Success,
 * failure, the close button and back presses all end in closeScreen, which may launch MainActivity
 * before finishing.
 */
package com.free.vpn.screens.subscription.weeksale

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.SkuDetails
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import app.base3.AppPrefs
import l5.BaseDialog
import o6.LoadingDialog
import app.billing4.SubscriptionUtils
import o6.TermsProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.free.base.helper.util.StatusBarHelper
import p6.WeekSaleViewModel
import ud.ActivityWeekSaleBinding
import f6.PriceFormatter

class WeekSaleSubscriptionActivity : AppCompatActivity(R.layout.activity_week_sale) {

    private val viewModel: WeekSaleViewModel by viewModel()

    private var dialog: LoadingDialog? = null
    /**
     * True only between onResume and onPause; the delayed runnable in showPromoDialog reads it to
     * decide whether to close.
     */
    private var resumed = false
    /**
     * Assigned in onCreate before setupListeners and observeViewModel touch any view.
     */
    private lateinit var binding: ActivityWeekSaleBinding

    /**
     * A stored flag of 1 launches MainActivity and is reset to 0, so one setting causes one
     * launch; closeScreen calls this after its own shouldOpenMain check, so both checks can launch
     * MainActivity in the same close.
     */
    private fun openMainIfFlagged() {
        if (AppPrefs.getOpenMainFlag() == 1) {
            MainActivity.start(this)
            AppPrefs.setOpenMainFlag(0)
        }
    }

    /**
     * Plain purchase started from purchaseResult: it clears earlier purchase state first, passes a
     * null offer id and records that no offer was applied.
     */
    private fun purchaseSku(skuDetail: SkuDetails) {
        viewModel.resetPurchase()
        viewModel.startPurchase(skuDetail, null, this)
        viewModel.setOfferApplied(false)
    }

    /**
     * Offer purchase, reached only from the confirm dialog; unlike purchaseSku it does not reset
     * purchase state, and it records the offer as applied.
     */
    private fun purchaseSkuWithOffer(oId: String, skuDetail: SkuDetails) {
        viewModel.startPurchase(skuDetail, oId, this)
        viewModel.setOfferApplied(true)
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space, so the layout does not shift while
     * progress is shown.
     */
    private fun setContentHidden(hidden: Boolean) {
        binding.primaryPlan.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.primaryPlanPrice.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.primaryPlanLabel.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.secondaryPlan.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.secondaryPlanTotal.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.secondaryPlanLabel.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.secondaryPlanPrice.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.secondaryPlanBilling.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding.offerTitle.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    private fun observeViewModel() {
        // These two loading streams drive the selected state of each plan's views, not their
        // visibility.
        viewModel.primaryLoading().observe(this) { loading ->
            setPrimaryButtonsSelected(loading)
        }
        viewModel.optionLoading().observe(this) { loading ->
            setOptionButtonsSelected(loading)
        }
        viewModel.weekCounts().observe(this) { counts ->
            binding.offerTitle.text = getString(R.string.sub_0_for_n_weeks, counts.count())
            binding.averagePrice.text =
                getString(R.string.avg_price_s0_per_week, counts.count())
        }
        viewModel.title().observe(this) { title ->
            binding.secondaryPlanTotal.text = getString(R.string.price_s0, title)
        }
        // The header shows the full price of the emitted SKU, formatted by PriceFormatter.
        viewModel.headerPrice().observe(this) { sku ->
            val price = PriceFormatter.format(sku, this, PriceFormatter.fullPrice(sku))
            binding.primaryPlanPrice.text = getString(R.string.price_s0, price)
        }
        // Both secondary-plan lines come from the same SKU: the weekly price, and a billed-at line
        // built from the full price.
        viewModel.priceTexts().observe(this) { sku ->
            val weekPrice = PriceFormatter.format(
                sku,
                this,
                PriceFormatter.weeklyPrice(sku)
            )
            binding.secondaryPlanPrice.text = getString(R.string.week_price_s0, weekPrice)

            val avgWeekPrice = PriceFormatter.format(
                sku,
                this,
                PriceFormatter.fullPrice(sku)
            )
            binding.secondaryPlanBilling.text = getString(R.string.billed_at_s0, avgWeekPrice)
        }
        // badgeVisible and progress set the same two views, so whichever emits last decides their
        // state; only progress also hides the plan content.
        viewModel.badgeVisible().observe(this) { visible ->
            binding.progressView.visibility = if (visible) View.VISIBLE else View.GONE
            binding.restoreButton.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        }
        viewModel.progress().observe(this) { show ->
            setContentHidden(show)
            binding.restoreButton.visibility = if (show) View.INVISIBLE else View.VISIBLE
            binding.progressView.visibility = if (show) View.VISIBLE else View.GONE
        }
        // Besides the toast, the message is kept in the companion field, which all instances of
        // this activity share.
        viewModel.statusMessage().observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            lastMessage = message
        }
        viewModel.promoRequested().observe(this) {
            showPromoDialog()
        }
        viewModel.toast().observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        // The pair holds the offer id and its SkuDetails; the purchase starts only if the user
        // confirms.
        viewModel.confirmRequested().observe(this) { offer ->
            showConfirmDialog(offer)
        }
        viewModel.purchaseResult().observe(this) { sku ->
            purchaseSku(sku)
        }
        viewModel.success().observe(this) {
            finishWithSuccess()
        }
        viewModel.failure().observe(this) {
            finishWithFailure()
        }
    }

    /**
     * Close button: a subscribed user completes the subscription, and an unsubscribed user with a
     * pending purchase has it cancelled; the screen closes in every case.
     */
    private fun onPrimaryAction() {
        if (SubscriptionUtils.isSubscribed()) {
            viewModel.completeSubscription()
        } else if (viewModel.isPending()) {
            viewModel.cancelPending()
        }
        closeScreen()
    }

    private fun setPrimaryButtonsSelected(selected: Boolean) {
        binding.primaryPlan.isSelected = selected
        binding.primaryPlanLabel.isSelected = selected
        binding.primaryPlanPrice.isSelected = selected
    }

    private fun setOptionButtonsSelected(loading: Boolean) {
        binding.secondaryPlan.isSelected = loading
        binding.secondaryPlanLabel.isSelected = loading
        binding.secondaryPlanTotal.isSelected = loading
        binding.secondaryPlanPrice.isSelected = loading
        binding.secondaryPlanBilling.isSelected = loading
    }

    /**
     * Split-payment SKUs get their own message and OK label; both choices test the same detail.
     */
    private fun showConfirmDialog(offer: Pair<String, SkuDetails>) {
        val (offerId, detail) = offer
        val splitText = if (PriceFormatter.isSplitPayment(detail)) {
            getString(R.string.dontmisslabel_splitonthird)
        } else {
            getString(R.string.dontmisslabel)
        }

        val okText = if (PriceFormatter.isSplitPayment(detail)) {
            getString(R.string.ok_splitfirst)
        } else {
            getString(R.string.ok)
        }

        AlertDialog.Builder(this)
            .setTitle(R.string.dontmisslabel_title)
            .setMessage(splitText)
            .setPositiveButton(okText) { _, _ ->
                viewModel.confirmSkuPurchase()
                // confirmSkuPurchase runs before the offer purchase begins, and the dialog has
                // already closed by then.
                purchaseSkuWithOffer(offerId, detail)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Being in the companion, lastMessage lives for the process, not for one activity instance.
     */
    companion object {
        // Last status message received from the view model
        private var lastMessage = "inactive"
    }

    private fun showPromoDialog() {
        // A dialog that is still showing is dismissed first, so the field refers to a single
        // LoadingDialog.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = LoadingDialog.show(this).apply {
            setCallback(object : BaseDialog.DialogCallback {
                override fun onError() {
                }

                // After a 300 ms delay the screen closes only if it is still resumed; if it was
                // paused in the meantime, it stays open.
                override fun onDismiss() {
                    // Close only while the screen is still in the foreground
                    Handler().postDelayed(Runnable {
                        if (resumed) closeScreen()
                    }, 300)
                }
            })
        }
    }

    /**
     * Success is marked in the view model before closeScreen, so onClose and shouldOpenMain run
     * after that.
     */
    private fun finishWithSuccess() {
        runOnUiThread {
            Toast.makeText(this, R.string.granted, Toast.LENGTH_LONG).show()
        }
        viewModel.markSuccess()
        closeScreen()
    }

    /**
     * Unlike finishWithSuccess, nothing is marked in the view model; only a toast is shown before
     * closing.
     */
    private fun finishWithFailure() {
        runOnUiThread {
            Toast.makeText(this, R.string.payment_failed, Toast.LENGTH_LONG).show()
        }
        closeScreen()
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener { onPrimaryAction() }
        with(binding.termsText) {
            text = TermsProvider(context).text()
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Restore and plan clicks pass no arguments; any result comes back through the observers.
        binding.restoreButton.setOnClickListener { viewModel.restoreRequested() }
        binding.primaryPlan.setOnClickListener { viewModel.onPrimaryClick() }
        binding.secondaryPlan.setOnClickListener { viewModel.onSecondaryClick() }
    }

    /**
     * Back press differs from the close button: subscribed completes, not pending cancels the
     * subscription, and a pending purchase is left untouched; the screen then closes.
     */
    override fun onBackPressed() {
        if (SubscriptionUtils.isSubscribed()) {
            viewModel.completeSubscription()
        } else if (!viewModel.isPending()) {
            viewModel.cancelSubscription()
        }
        closeScreen()
    }

    /**
     * onClose runs first, so shouldOpenMain is asked after the view model has handled the close.
     */
    private fun closeScreen() {
        viewModel.onClose()
        if (viewModel.shouldOpenMain()) {
            MainActivity.start(this)
        }
        openMainIfFlagged()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made fully transparent, then the window is set to fullscreen.
        StatusBarHelper.setColor(this, Color.argb(0, 0, 0, 0))
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityWeekSaleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The action may be null, and the from value falls back to an empty string when the extra
        // is missing.
        val openU = intent.action
        val from = intent.getStringExtra("key_from") ?: ""
        viewModel.init(openU, from)
        // init runs before tracking and price loading, so both see the intent data.
        viewModel.trackOpen()
        viewModel.loadPrices()

        setupListeners()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is released after the activity's own teardown.
        viewModel.release()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }
}
