/*
 * Shows the subscription paywall with three plan cards and lets the user buy, change or restore a
 * plan. The SubscriptionViewModel owns the plan state, and the activity only renders it and
 * forwards taps. setupViews wires the clicks and then registers the LiveData observers. Those
 * observers restyle the cards on selection, fill in prices and texts, and turn purchase or upgrade
 * requests into router navigation with PurchaseParams; purchase results come back through the
 * router and go to the view model. On the purchaseAllowed signal the activity briefly opens a
 * BillingClient connection only to check availability, then either loads products or fails and
 * closes through the shared closeScreen or delayed scheduleFinish paths.
 */
package com.free.vpn.screens.subscription

import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.free.vpn.R
import com.free.vpn.databinding.NewSubscriptionLayoutBinding
import com.free.vpn.databinding.ToastLayoutBinding
import app.billing4.PricingPhasesUtils
import app.billing4.ProductDetails
import app.billing4.SubscriptionUtils
import app.events5.Consumer
import app.events5.consume
import com.quarato.base.uikit.activity.BaseBindingActivity
import content.ContentAware
import uri.ArgumentKey as ParamKey
import dialogs.BaseDialog
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uri.Uri as Link
import app.router.ActionLogger as NavigateCommand
import app.router.BannerContent as RouteDestination
import app.router.Router
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paywall.PaymentResultDialog
import app.subscription2.SubscriptionViewModel
import pricing.PriceFormatter
import purchase.PurchaseSubscriptionScreen as PurchaseParams
import congratulationroute.CongratulationRouter as PurchaseSuccessDestination
import app.fenteno.entities.FentenoScreen as SubscriptionRoute
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterContext
import app.router.PathEvent as WebDestination
import viewutils.applyPressEffect
import viewutils.setMargins

/**
 * The router property is declared override, so a supertype requires it. Every other field here is
 * private state that only this activity reads and writes.
 */
class SubscriptionActivity : BaseBindingActivity<NewSubscriptionLayoutBinding>(), ContentAware, PrivacyPolicyView {
    /**
     * Kept so that a second payment error can dismiss the dialog from the first one before a new
     * dialog is shown.
     */
    private var loadingDialog: PaymentResultDialog? = null

    /**
     * Koin builds the router with a RouterContext wrapping this activity. The router handles both
     * navigation and the purchase result flow.
     */
    override val router: Router by inject { parametersOf(RouterContext(this)) }
    private val viewModel: SubscriptionViewModel by viewModel()
    /**
     * Read through getBinding on every access, so it is only usable once the base class has
     * inflated the layout.
     */
    private val binding: NewSubscriptionLayoutBinding get() = getBinding()

    /**
     * Set only after a successful billing check, and from then on it makes later purchaseAllowed
     * emissions return early.
     */
    private var purchaseInProgress = false
    /**
     * Toggled by onResume and onPause, and read only by the delayed close after the payment error
     * dialog.
     */
    private var resumed = false
    /**
     * Mirrors the latest premiumState value. Both exit paths use it to pick which close event to
     * track.
     */
    private var hasSubscription = false
    /**
     * Created lazily in startBillingConnection and reset to null by endBillingConnection, so it is
     * non-null only while a check is running.
     */
    private var billingClient: BillingClient? = null

    override fun getBindingInflater(): (LayoutInflater) -> NewSubscriptionLayoutBinding =
        NewSubscriptionLayoutBinding::inflate

    override fun shouldApplyInsetsAsPadding() = false


    private fun observeViewModel() {
        // Purchase results for PurchaseParams arrive from the router as a flow. collectLatest
        // drops the handling of an older result when a newer one arrives. The unchecked cast
        // expects each item to be a Consumer of Result<Any?>, so that consume can pass it to
        // onPurchaseResult; any other type would throw at the cast.
        lifecycleScope.launch {
            router.getResult(PurchaseParams::class).collectLatest {
                @Suppress("UNCHECKED_CAST")
                (it as Consumer<Result<Any?>>).consume(viewModel::onPurchaseResult)
            }
        }
        // The three selection observers react only to true. A false emission leaves the current
        // styling in place, so a card is restyled only when the view model emits true for it.
        viewModel.yearlySelected().observe(this) { enabled ->
            if (enabled) {
                showYearlyLayout()
            }
        }

        viewModel.weeklySelected().observe(this@SubscriptionActivity) { enabled ->
            if (enabled) {
                showWeeklyLayout()
            }
        }

        viewModel.monthlySelected().observe(this@SubscriptionActivity) { enabled ->
            if (enabled) {
                showMonthlyLayout()
            }
        }

        // The discount observers insert the emitted percentage into the super-deal format string
        // for their card.
        viewModel.yearlyDiscount().observe(this@SubscriptionActivity) { discountPercentage ->
            binding.yearlyPlan.discountText.text = getString(R.string.title_super_deal_percentage_discount, discountPercentage)
        }
        viewModel.monthlyDiscount().observe(this@SubscriptionActivity) { discountPercentage ->
            binding.monthlyPlan.discountText.text = getString(R.string.title_super_deal_percentage_discount, discountPercentage)
        }

        // Only pair.first, a ProductDetails, is read. The recurring phase of its cheapest offer
        // supplies the billing period that PriceFormatter formats together with the product.
        viewModel.yearlyPlanPrice().observe(this@SubscriptionActivity) { pair ->
            binding.yearlyPlan.priceText.text = getString(
                R.string.subscription_product_price_subscription,
                PriceFormatter.formatPrice(
                    pair.first,
                    this,
                    PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(pair.first)).billingPeriod
                )
            )
        }
        // The monthly card wraps its price in a different string resource from the yearly and
        // weekly cards, but the price itself is built the same way.
        viewModel.monthlyPlanPrice().observe(this@SubscriptionActivity) { pair ->
            binding.monthlyPlan.priceText.text = getString(
                R.string.product_config_concat_two_part_space,
                PriceFormatter.formatPrice(
                    pair.first,
                    this,
                    PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(pair.first)).billingPeriod
                )
            )
        }
        viewModel.weeklyPlanPrice().observe(this@SubscriptionActivity) { pair ->
            binding.weeklyPlan.priceText.text = getString(
                R.string.subscription_product_price_weekly,
                PriceFormatter.formatPrice(
                    pair.first,
                    this,
                    PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(pair.first)).billingPeriod
                )
            )
        }

        // Each product emission refills that card's title and description through the matching
        // update method.
        viewModel.monthlyProduct().observe(this@SubscriptionActivity) { product ->
            updateMonthlyProductDetails(product)
        }
        viewModel.yearlyProduct().observe(this@SubscriptionActivity) { product ->
            updateYearlyProductDetails(product)
        }
        viewModel.weeklyProduct().observe(this@SubscriptionActivity) { product ->
            updateWeeklyProductDetails(product)
        }
        // Subscribed users see the back button and non-subscribed users see the close button,
        // never both.
        viewModel.premiumState().observe(this) {
            hasSubscription = it
            binding.closeButton.visibility = if (it) View.GONE else View.VISIBLE
            binding.backButton.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The message is shown as a toast and also passed to the companion's storeSource, which
        // keeps it in a static field shared by all instances.
        viewModel.message().observe(this) { source ->
            Toast.makeText(this, source, Toast.LENGTH_LONG).show()
            storeSource(source)
        }

        // True navigates to the congratulation destination. False opens the payment error dialog,
        // which closes the screen shortly after it is dismissed.
        viewModel.purchaseCompleted().observe(this@SubscriptionActivity) { showScreen ->
            if (showScreen) router.navigate(NavigateCommand(PurchaseSuccessDestination)) else showPaymentError()
        }
        viewModel.alreadySubscribed().observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        // The pair carries the current purchase token first and the target product second;
        // showPurchaseDialog relies on that order.
        viewModel.upgradeRequest().observe(this@SubscriptionActivity) { event ->
            showPurchaseDialog(event)
        }
        viewModel.purchaseRequest().observe(this@SubscriptionActivity) { product ->
            launchPurchase(product)
        }
        // The emitted value is ignored. Any emission runs the success path, which also finishes
        // the screen after a delay.
        viewModel.showSignupDialog().observe(this@SubscriptionActivity) {
            handlePurchaseSuccess()
        }
        // External events open the URL through the router as a web destination. Internal ones
        // leave it to the view model to open subscription management.
        viewModel.manageSubscriptionEvent.observe(this@SubscriptionActivity) { event ->
            if (!event.isInternal) {
                val url = event.url
                router.navigate(NavigateCommand(WebDestination(url)))
            } else {
                viewModel.openManageSubscription()
            }
        }
    }

    /**
     * Unlike the yearly and weekly versions, the monthly title resource is formatted without the
     * price argument. The description receives the price in all three versions.
     */
    private fun updateMonthlyProductDetails(productDetails: ProductDetails) {
        val price = PriceFormatter.formatPrice(
            productDetails,
            this,
            PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(productDetails)).billingPeriod
        )
        val detailsTitle = PriceFormatter.titleRes(productDetails)
        binding.monthlyPlan.titleText.text = getString(detailsTitle)
        val detailsDescription = PriceFormatter.descriptionRes(productDetails)
        binding.monthlyPlan.descriptionText.text = getString(detailsDescription, price)
    }

    /**
     * Same steps as the monthly version, applied to the yearly card, with the price passed to both
     * the title and the description resources.
     */
    private fun updateYearlyProductDetails(productDetails: ProductDetails) {
        val price = PriceFormatter.formatPrice(
            productDetails,
            this,
            PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(productDetails)).billingPeriod
        )
        val detailsTitle = PriceFormatter.titleRes(productDetails)
        binding.yearlyPlan.titleText.text = getString(detailsTitle, price)
        val detailsDescription = PriceFormatter.descriptionRes(productDetails)
        binding.yearlyPlan.descriptionText.text = getString(detailsDescription, price)
    }

    /**
     * Same steps again for the weekly card, with the price passed to both the title and the
     * description.
     */
    private fun updateWeeklyProductDetails(productDetails: ProductDetails) {
        val price = PriceFormatter.formatPrice(
            productDetails,
            this,
            PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(productDetails)).billingPeriod
        )
        val detailsTitle = PriceFormatter.titleRes(productDetails)
        binding.weeklyPlan.titleText.text = getString(detailsTitle, price)
        val detailsDescription = PriceFormatter.descriptionRes(productDetails)
        binding.weeklyPlan.descriptionText.text = getString(detailsDescription, price)
    }

    /**
     * The message depends on the target product: a new subscription gets the welcome text, an
     * upgrade gets the upgrade text, and anything else gets the downgrade text. The button reads
     * confirm-subscribe for both new and upgrade cases and confirm-downgrade only for a downgrade.
     * Cancel only dismisses the dialog, so the view model hears nothing.
     */
    private fun showPurchaseDialog(it: Pair<String, ProductDetails>) {
        val newProduct = it.second
        val contentMessage =
            if (PriceFormatter.isNewSubscription(newProduct)) getString(R.string.sub_dialog_welcome_subscription_content)
            else {
                if (PriceFormatter.isUpgrade(newProduct)) getString(R.string.sub_dialog_upgrade_subscription_content)
                else getString(R.string.sub_dialog_downgrade_subscription_content)
            }
        val buttonTitle =
            if (PriceFormatter.isNewSubscription(newProduct)) getString(R.string.button_title_confirm_subscribe)
            else {
                if (PriceFormatter.isUpgrade(newProduct)) getString(R.string.button_title_confirm_subscribe)
                else getString(R.string.button_title_confirm_downgrade)
            }
        AlertDialog.Builder(this)
            .setTitle(R.string.sub_dialog_change_subscription_title)
            .setMessage(contentMessage)
            .setPositiveButton(buttonTitle) { _, _ ->
                viewModel.onChangePlanConfirmed()
                launchUpgrade(it.first, newProduct)
            }
            .setNegativeButton(R.string.sub_dialog_cancel) { dialog, _ -> dialog.dismiss() }.create().show()
    }

    /**
     * Only this path puts an oldPurchaseToken into the purchase route. The offer token comes from
     * the cheapest offer of the new product, and the tracking flag is set to true after
     * navigating.
     */
    private fun launchUpgrade(
        currentToken: String,
        newProduct: ProductDetails
    ) {
        router.navigate(
            NavigateCommand(
                PurchaseParams(
                    productId = newProduct.productId,
                    offerToken = SubscriptionUtils.getCheapestOffer(newProduct).offerToken,
                    oldPurchaseToken = currentToken
                )
            )
        )
        viewModel.setTrackingFlag(true)
    }

    /**
     * First-time purchase: the view model records the tap, the route carries no old token, and the
     * tracking flag is set to false after navigating.
     */
    private fun launchPurchase(selectedProduct: ProductDetails) {
        viewModel.onGetPremiumClicked()
        router.navigate(
            NavigateCommand(
                PurchaseParams(
                    productId = selectedProduct.productId,
                    offerToken = SubscriptionUtils.getCheapestOffer(selectedProduct).offerToken
                )
            )
        )
        viewModel.setTrackingFlag(false)
    }

    /**
     * Once purchaseInProgress is true, later emissions are ignored. An explicit false fails at
     * once, while true or null go on to the billing availability check.
     */
    private fun observeAuthState() {
        viewModel.purchaseAllowed().observe(this@SubscriptionActivity) { allowed ->
            if (purchaseInProgress) return@observe
            if (allowed == false) {
                onPurchaseFailed()
                return@observe
            }
            // On success, products are loaded and the state is refreshed. On failure, the failure
            // toast is shown and the screen finishes after the default delay.
            startBillingConnection { success ->
                if (success) {
                    viewModel.loadProducts()
                    viewModel.refresh()
                } else {
                    onPurchaseFailed()
                }
                // Only a successful check sets the flag. A failed check leaves it false, though
                // the failure path has already scheduled the screen to finish.
                purchaseInProgress = success
            }
        }
    }

    override fun setupViews() {
        this.window.setFlags(1024, 1024)
        // A missing key_from extra becomes an empty string, so the view model always gets a
        // non-null entry source.
        viewModel.setEntrySource(intent.getStringExtra("key_from") ?: "")

        binding.actionButton.applyPressEffect()
        binding.closeButton.applyPressEffect()

        binding.backButton.setOnClickListener { onBackClicked() }
        // LinkMovementMethod is needed for clickable spans in the terms text to react to taps.
        binding.termsText.text = StringToRichTextMapper(getString(R.string.subscription_new_terms_x_privacy))
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()

        // Period labels are uppercased with the default locale, so the casing follows that
        // locale's rules.
        binding.yearlyPlan.periodText.text = getString(R.string.annual).uppercase(Locale.getDefault())
        binding.monthlyPlan.periodText.text = getString(R.string.subscription_monthly).uppercase(Locale.getDefault())
        binding.weeklyPlan.periodText.text = getString(R.string.weekly).uppercase(Locale.getDefault())
        binding.restoreButton.setOnClickListener { onRestoreClicked() }
         binding.actionButton.setOnClickListener { onTermsClicked() }
        binding.closeButton.setOnClickListener { onDismissClicked() }
        // Each card selects its own plan through handlers named after a different plan. The
        // monthly card calls onYearlyClicked, which selects monthly, and the yearly card calls
        // onMonthlyClicked, which selects yearly.
        binding.monthlyPlan.root.setOnClickListener { onYearlyClicked()}
        binding.weeklyPlan.root.setOnClickListener {  onWeeklyClicked()}
        binding.yearlyPlan.root.setOnClickListener { onMonthlyClicked()}

        // Observers are registered last, after every view has its text and listener.
        observeViewModel()
        observeAuthState()
    }

    private fun onBackClicked() {
        onExitRequested()
    }

    private fun onRestoreClicked() {
        viewModel.restorePurchases()
    }

    private fun onTermsClicked() {
        // The screen's one action button subscribes to the selected plan (the view model has no openTerms).
        viewModel.subscribe()
    }

    private fun onDismissClicked() {
        onExitRequested()
    }

    private fun onYearlyClicked() {
        viewModel.selectMonthly()
    }

    private fun onWeeklyClicked() {
        viewModel.selectWeekly()
    }

    private fun onMonthlyClicked() {
        viewModel.selectYearly()
    }

    /**
     * Closes any billing connection that is still open, for example when the activity is destroyed
     * before setup reports back.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroyed()
        endBillingConnection()
    }

    /**
     * Clearing the flag here means the delayed close from the payment error dialog does nothing
     * while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    // Connects only to learn whether billing is available; the connection is closed right after the result.
    private fun startBillingConnection(onResult: (Boolean) -> Unit) {
        // A client is built only when none exists. endBillingConnection clears the field, so each
        // availability check builds a fresh client with pending one-time purchases enabled.
        if (billingClient == null) {
            billingClient =
                BillingClient.newBuilder(this)
                    .setListener { result, list -> this.onPurchasesUpdated(result, list) }
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                    )
                    .build()
        }
        // Both callbacks report a result and then end the connection. Setup counts as available
        // only for the OK response code; any other code reports false.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                onResult(false)
                endBillingConnection()
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                onResult(result.responseCode == BillingResponseCode.OK)
                endBillingConnection()
            }
        })
    }

    private fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {}

    /**
     * After endConnection the field is set to null, so a repeated call does nothing and the next
     * check creates a new client.
     */
    private fun endBillingConnection() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * The toast goes through runOnUiThread and the finish through lifecycleScope, whose coroutines
     * run on the main dispatcher. The UI work therefore lands on the main thread whichever thread
     * calls this.
     */
    private fun onPurchaseFailed() {
        runOnUiThread {
            showToast(R.string.payment_failed, Toast.LENGTH_SHORT)
        }
        scheduleFinish()
    }

    /**
     * Shows the success toast, asks the view model to recheck the purchase state, then finishes
     * after the default 500 ms.
     */
    private fun handlePurchaseSuccess() {
        runOnUiThread {
            showToast(R.string.payment_success)
        }
        viewModel.checkPurchaseState()
        scheduleFinish()
    }

    /**
     * Inflates the custom toast layout and sets it as the toast view. The duration defaults to
     * LENGTH_LONG; the failure toast passes LENGTH_SHORT.
     */
    private fun showToast(resId: Int, duration: Int = Toast.LENGTH_LONG) {
        val toastBinding = ToastLayoutBinding.inflate(layoutInflater)
        toastBinding.message.text = getString(resId)
        val toast = Toast(this)
        toast.view = toastBinding.root
        toast.duration = duration
        toast.show()
    }

    /**
     * Closes at once. As in scheduleFinish, the view model hears onPageFinished before finish is
     * called.
     */
    private fun closeScreen() {
        viewModel.onPageFinished()
        finish()
    }

    /**
     * The delay runs in lifecycleScope, so if the activity is destroyed first the coroutine is
     * cancelled and neither onPageFinished nor finish runs from here. With the default value, the
     * screen closes 500 ms after the toast is posted.
     */
    private fun scheduleFinish(delayMillis: Long = 500L) {
        lifecycleScope.launch {
            delay(delayMillis)
            viewModel.onPageFinished()
            finish()
        }
    }

    /**
     * System back and the on-screen exits both end in closeScreen but track different events. A
     * subscribed user gets trackCloseSubscribed either way. Otherwise, back sends onBackClicked
     * only when the user did not come from launch or guide, while onExitRequested sends
     * onNoThanksClicked only when they did. Example: a non-subscribed user who came from the guide
     * sends nothing on back and onNoThanksClicked on close.
     */
    override fun onBackPressed() {
        if (hasSubscription) {
            viewModel.trackCloseSubscribed()
        } else if (!viewModel.isFromLaunchOrGuide()) {
            viewModel.onBackClicked()
        }
        closeScreen()
    }

    private fun onExitRequested() {
        if (hasSubscription) {
            viewModel.trackCloseSubscribed()
        } else if (viewModel.isFromLaunchOrGuide()) {
            viewModel.onNoThanksClicked()
        }
        closeScreen()
    }

    /**
     * Any dialog still showing is dismissed before the new one is shown. When the new one closes,
     * a close is posted 300 ms later on the main looper and runs only if the activity is resumed
     * at that moment.
     */
    private fun showPaymentError() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        loadingDialog = PaymentResultDialog.show(this).apply {
            setListener(object : BaseDialog.Listener {
                override fun onClosed() {
                    Handler(Looper.getMainLooper()).postDelayed({ if (resumed) closeScreen() }, 300)
                }

                override fun onOpened() = Unit
            })
        }
    }

    /**
     * Runs on weeklySelected. It gives the yearlyPlan card the active text styles, its
     * description, a badge and the highlighted background. The weekly and monthly cards get
     * inactive styles, hidden descriptions and hidden badges.
     */
    private fun showWeeklyLayout() {
        binding.yearlyPlan.periodText.setTextAppearance(R.style.FontBodySubscription)
        binding.yearlyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.yearlyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.yearlyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.weeklyPlan.periodText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.weeklyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.weeklyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.weeklyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.periodText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)

        binding.weeklyPlan.descriptionText.visibility = View.GONE
        binding.monthlyPlan.descriptionText.visibility = View.GONE
        binding.yearlyPlan.descriptionText.visibility = View.VISIBLE

        binding.monthlyPlan.badge.visibility = View.GONE
        binding.weeklyPlan.badge.visibility = View.GONE
        binding.yearlyPlan.badge.visibility = View.VISIBLE

        binding.yearlyPlan.priceText.setMargins(12, 12, 0, 0)
        binding.weeklyPlan.priceText.setMargins(12, 12, 0, 0)
        binding.monthlyPlan.priceText.setMargins(12, 12, 0, 0)

        // Each card's contentLayout holds a view with id weeklyProductDetails. Cloning copies the
        // current constraints, and tying both its top and bottom to the guideline centers it on
        // that guideline. Here only the yearlyPlan card is centered, while the monthly and weekly
        // cards pin the view to the parent top.
        val setYear = ConstraintSet()
        setYear.clone(binding.monthlyPlan.contentLayout)
        setYear.connect(R.id.weeklyProductDetails, TOP, PARENT_ID, TOP)
        setYear.applyTo(binding.monthlyPlan.contentLayout)

        val setWeekly = ConstraintSet()
        setWeekly.clone(binding.weeklyPlan.contentLayout)
        setWeekly.connect(R.id.weeklyProductDetails, TOP, PARENT_ID, TOP)
        setWeekly.applyTo(binding.weeklyPlan.contentLayout)

        val setMonthly = ConstraintSet()
        setMonthly.clone(binding.yearlyPlan.contentLayout)
        setMonthly.connect(R.id.weeklyProductDetails, TOP, R.id.guideline, BOTTOM)
        setMonthly.connect(R.id.weeklyProductDetails, BOTTOM, R.id.guideline, TOP)
        setMonthly.applyTo(binding.yearlyPlan.contentLayout)

        // The background ending in _b marks the selected card; in this layout it goes to the
        // yearlyPlan card and its badge.
        binding.weeklyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
        binding.yearlyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha_b)
        binding.yearlyPlan.badge.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha_b)
        binding.monthlyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
    }

    /**
     * Runs on monthlySelected. It gives the weeklyPlan card the active styles and the highlighted
     * background, and leaves both the weekly and yearly badges visible.
     */
    private fun showMonthlyLayout() {
        binding.weeklyPlan.periodText.setTextAppearance(R.style.FontBodySubscription)
        binding.weeklyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.weeklyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.yearlyPlan.periodText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.periodText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.monthlyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)

        binding.weeklyPlan.discountText.visibility = View.GONE
        binding.monthlyPlan.descriptionText.visibility = View.GONE
        binding.yearlyPlan.descriptionText.visibility = View.GONE

        // trialAvailable is read once, at its current value. Null or false hides the weekly card's
        // description, and a later change shows up only when another true monthly selection
        // re-runs this method.
        val showMonthlyDiscount = viewModel.trialAvailable().value == true
        binding.weeklyPlan.descriptionText.visibility = if (showMonthlyDiscount) View.VISIBLE else View.GONE
        binding.monthlyPlan.badge.visibility = View.GONE
        binding.weeklyPlan.badge.visibility = View.VISIBLE
        binding.yearlyPlan.badge.visibility = View.VISIBLE

        binding.weeklyPlan.priceText.setMargins(12, 12, 0, 0)
        binding.monthlyPlan.priceText.setMargins(12, 12, 0, 0)
        binding.yearlyPlan.priceText.setMargins(12, 12, 0, 0)

        // In this layout the weeklyPlan and yearlyPlan details are centered on their guidelines,
        // and the monthlyPlan details are pinned to the top.
        val setYear = ConstraintSet()
        setYear.clone(binding.monthlyPlan.contentLayout)
        setYear.connect(R.id.weeklyProductDetails, TOP, PARENT_ID, TOP)
        setYear.applyTo(binding.monthlyPlan.contentLayout)

        val setWeekly = ConstraintSet()
        setWeekly.clone(binding.weeklyPlan.contentLayout)
        setWeekly.connect(R.id.weeklyProductDetails, BOTTOM, R.id.guideline, TOP)
        setWeekly.connect(R.id.weeklyProductDetails, TOP, R.id.guideline, BOTTOM)
        setWeekly.applyTo(binding.weeklyPlan.contentLayout)

        val setMonthly = ConstraintSet()
        setMonthly.clone(binding.yearlyPlan.contentLayout)
        setMonthly.connect(R.id.weeklyProductDetails, TOP, R.id.guideline, BOTTOM)
        setMonthly.connect(R.id.weeklyProductDetails, BOTTOM, R.id.guideline, TOP)
        setMonthly.applyTo(binding.yearlyPlan.contentLayout)

        binding.weeklyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha_b)
        binding.yearlyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
        binding.yearlyPlan.badge.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
        binding.monthlyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
    }

    /**
     * Runs on yearlySelected. It gives the monthlyPlan card the active styles, its description and
     * the highlighted background, and keeps both its badge and the yearly badge visible.
     */
    private fun showYearlyLayout() {
        binding.monthlyPlan.periodText.setTextAppearance(R.style.FontBodySubscription)
        binding.monthlyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.monthlyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.monthlyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscription)
        binding.weeklyPlan.periodText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.weeklyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.weeklyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.weeklyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.periodText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.titleText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.discountText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)
        binding.yearlyPlan.priceText.setTextAppearance(R.style.FontCaptionSubscriptionInactive)

        binding.weeklyPlan.descriptionText.visibility = View.GONE
        binding.monthlyPlan.descriptionText.visibility = View.VISIBLE
        binding.yearlyPlan.descriptionText.visibility = View.GONE

        binding.monthlyPlan.badge.visibility = View.VISIBLE
        binding.weeklyPlan.badge.visibility = View.GONE
        binding.yearlyPlan.badge.visibility = View.VISIBLE

        binding.monthlyPlan.priceText.setMargins(12, 12, 0, 0)
        binding.weeklyPlan.priceText.setMargins(12, 12, 0, 0)
        binding.yearlyPlan.priceText.setMargins(12, 12, 0, 0)

        // In this layout the monthlyPlan and yearlyPlan details are centered on their guidelines,
        // and the weeklyPlan details are pinned to the top.
        val setYear = ConstraintSet()
        setYear.clone(binding.monthlyPlan.contentLayout)
        setYear.connect(R.id.weeklyProductDetails, TOP, R.id.guideline, BOTTOM)
        setYear.connect(R.id.weeklyProductDetails, BOTTOM, R.id.guideline, TOP)
        setYear.applyTo(binding.monthlyPlan.contentLayout)

        val setWeekly = ConstraintSet()
        setWeekly.clone(binding.weeklyPlan.contentLayout)
        setWeekly.connect(R.id.weeklyProductDetails, TOP, PARENT_ID, TOP)
        setWeekly.applyTo(binding.weeklyPlan.contentLayout)

        val setMonthly = ConstraintSet()
        setMonthly.clone(binding.yearlyPlan.contentLayout)
        setMonthly.connect(R.id.weeklyProductDetails, TOP, R.id.guideline, BOTTOM)
        setMonthly.connect(R.id.weeklyProductDetails, BOTTOM, R.id.guideline, TOP)
        setMonthly.applyTo(binding.yearlyPlan.contentLayout)

        binding.weeklyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
        binding.yearlyPlan.badge.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
        binding.yearlyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha)
        binding.monthlyPlan.card.setBackgroundResource(R.drawable.rounded_rectangle_white_16_alpha_b)
    }

    /**
     * Members here are static, so the parsed argument keys, the stored source and the deep-link
     * helpers need no activity instance.
     */
    companion object {
        private val fromKey = ParamKey.parse("from")
        private val placementKey = ParamKey.parse("placementId")

        /**
         * Starts as "inactive" and is overwritten by every storeSource call, from any instance.
         */
        private var lastSource = "inactive"

        /**
         * An absent argument gives an empty string rather than null.
         */
        private fun readIntentParam(link: Link, key: ParamKey): String {
            return link.arguments[key]?.value ?: ""
        }

        /**
         * The path must match exactly. A null path, or any other path such as one with a trailing
         * slash, gives false.
         */
        fun isSubscriptionRoute(link: Link): Boolean {
            return link.path?.value == "/subscriptions"
        }

        fun storeSource(from: String) {
            lastSource = from
        }

        /**
         * Example: a link with from=settings and no placementId yields from "settings",
         * placementId "HOMESCREEN" and isDeeplink true. A missing from gives an empty from, and an
         * empty placementId also falls back to HOMESCREEN.
         */
        fun buildRoute(link: Link): RouteDestination {
            val source = readIntentParam(link, fromKey)
            val placementId = readIntentParam(link, placementKey).ifEmpty { "HOMESCREEN" }
            return SubscriptionRoute(
                from = source,
                placementId = placementId,
                isDeeplink = true
            )
        }
    }
}
