/*
 * Hosts a Fenteno paywall for the placement named in the launching intent and routes its purchase
 * results through the app's own view model and router. setupViews reads the intent extras and
 * binds the views, then starts a coroutine that loads the presentation and styles the window. It
 * then calls observeViewModel, which wires LiveData observers and chooses how to show the
 * presentation, and finally registers an action interceptor, an event listener and a UI handler
 * with Fenteno. Purchase decisions pass through pendingResultCallback: the interceptor stores
 * Fenteno's handler, and later the subscription observer or the confirm dialog answers it. The
 * navigateAfterPurchase and isSubscriptionFlow flags are fed by LiveData and pick where a finished
 * purchase leads.
 */
package com.quarato.feature.fenteno.presentation.activity

import com.google.android.material.dialog.MaterialAlertDialogBuilder as ThemedAlertDialogBuilder
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import billing.BillingEvent
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.quarato.base.uikit.activity.BaseBindingActivity
import common.R as CommonR
import app.launch2.MonitorConnectToServerEventsCmd
import consent.CmpScreenCheck
import app.ui.progress.ProgressLayoutBinding
import dialog.BaseDialog
import eligibility.PurchaseEligibility
import inapp.InAppOptionChangedAction
import io.fenteno.ext.EventListener
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYPresentationActionParameters
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.PLYPresentationType
import io.fenteno.ext.PLYUIHandler
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import loading.PaywallLoadingDialog
import logging.Logger
import app.navigation2.MainScreen
import paywall.PaywallUiState
import navigation.host.FragmentNavHost as AppNavigator
import navigation.host.CongratulationView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import presenter.PaywallPresenter
import purchase.PurchaseAction
import res.R
import app.router.ActionLogger as Forward
import app.router.Router
import app.billing.SubscriptionSkus
import app.purchase.ui.PurchaseViewModel

/**
 * router is the only overridden property declared here; Koin builds it with an AppNavigator bound
 * to this activity instance.
 */
class FentenoPaywallActivity : BaseBindingActivity<ProgressLayoutBinding>(),
    CongratulationView,
    CmpScreenCheck,
    MonitorConnectToServerEventsCmd {

    companion object Constants {

    }

    /**
     * Set from the "from" extra, or empty when it is missing. It is compared with
     * "show_paywall_after_disconnection" to send extra processProductPurchase events, and
     * closeWithSource passes it to BillingEvent.
     */
    private lateinit var fromSource: String

    /**
     * Read with toString() on a nullable extra, so a missing "placement_id" becomes the text
     * "null" rather than a Kotlin null.
     */
    internal lateinit var placementId: String
    /**
     * Stays null until the coroutine in setupViews assigns the result of getPresentation.
     */
    private var presentationInfo: PaywallUiState? = null
    /** The paywall's presentation, as PaywallUiStateMessage logs it. */
    internal val paywallState: PaywallUiState? get() = presentationInfo
    /**
     * Assigned only in showLoadingDialog; the isInitialized check there covers its first use.
     */
    private lateinit var loadingDialog: PaywallLoadingDialog
    /**
     * True between onResume and onPause; the delayed close after the loading dialog is dismissed
     * only finishes while this is true.
     */
    private var isResumed = false
    /**
     * From the "is_deeplink" extra, default false. It picks the status bar colour, whether an
     * unknown presentation type falls back to a placement view, and which error path
     * handlePurchaseError takes.
     */
    private var isDeeplink = false
    /**
     * Assigned only by the plansLiveData observer and read by the PURCHASE branch of the
     * interceptor.
     */
    private lateinit var productState: PurchaseEligibility

    private val viewModel: PurchaseViewModel by viewModel()
    private val paywallPresenter: PaywallPresenter by inject()
    override val router: Router by inject { parametersOf(AppNavigator(this@FentenoPaywallActivity)) }

    private lateinit var presentationContainer: FrameLayout

    private lateinit var progressBar: ProgressBar

    /**
     * Holds the parameters of the most recently intercepted action; each new action overwrites it.
     */
    private var actionParameters: PLYPresentationActionParameters? = null

    /**
     * Fenteno's handler from the latest intercepted action; a newer action replaces it. A null
     * value makes every invoke here a no-op.
     */
    private var pendingResultCallback: ((Boolean) -> Unit)? = null

    /**
     * Mirrors the latest value collected from viewModel.dispatcher; false until the first
     * emission.
     */
    internal var isPaywallShown: Boolean = false
    /**
     * Fed by combinedState; when false, neither the refreshData observer nor InAppPurchased
     * navigates.
     */
    private var navigateAfterPurchase: Boolean = false
    /**
     * Fed by getEmptyData; it only matters when navigateAfterPurchase is true, choosing MainScreen
     * over InAppOptionChangedAction.
     */
    private var isSubscriptionFlow: Boolean = false


    override fun getBindingInflater(): (LayoutInflater) -> ProgressLayoutBinding = InflateBindingFunction
    val hasToolbar: Boolean
        get() = false

    /**
     * The observers registered here are bound to this activity's lifecycle. The presentation type
     * is read only once, at call time, so a later assignment of presentationInfo does not re-run
     * the display choice below.
     */
    private fun observeViewModel() {
        viewModel.getSubscribedData().observe(this) { isSubscribed ->
            if (isSubscribed) {
                // A subscribed state answers the pending intercepted action with true.
                pendingResultCallback?.invoke(true)
            } else {
                // A false state answers with false only when getContentData currently holds true;
                // otherwise the handler stays pending.
                if (viewModel.getContentData().value == true) {
                    Logger.d { "PURCHASE_RESULT: false" }
                    pendingResultCallback?.invoke(false)
                }
            }
        }

        viewModel.plansLiveData.observe(this) {
            productState = it
        }
        viewModel.combinedState.observe(this) {
            navigateAfterPurchase = it
        }
        viewModel.getEmptyData().observe(this) {
            isSubscriptionFlow = it
        }

        // Each refresh emission uses the flag values current at that moment. For example,
        // navigateAfterPurchase true and isSubscriptionFlow false leads only to
        // InAppOptionChangedAction, and the activity stays open.
        viewModel.getRefreshData().observe(this) {
            if (navigateAfterPurchase) {
                if (isSubscriptionFlow) {
                    paywallPresenter.onPurchaseCompleted()
                    router.navigate(Forward(MainScreen()))
                    finish()
                } else {
                    router.navigate(Forward(InAppOptionChangedAction))
                }
            }
        }

        Logger.d { "Su_Fenteno Displaying paywall with presentation ${presentationInfo?.presentation}" }
        Logger.d { "Su_Fenteno Displaying paywall with presentation Type ${presentationInfo?.presentation?.type}" }

        // A null presentation or a null type reaches the else branch.
        when (presentationInfo?.presentation?.type) {
            PLYPresentationType.NORMAL, PLYPresentationType.FALLBACK -> {
                showProgress()
                // The progress bar is shown and hidden around a synchronous build. The close
                // callback empties the container before finishing, and the result callback only
                // logs.
                val view = presentationInfo?.presentation?.buildView(
                    this,
                    PLYPresentationProperties {
                        Logger.d { "PaywallActivity::presentation closed" }
                        presentationContainer.removeAllViews()
                        finish()
                    }
                ) { result, plan ->
                    Logger.d { "PaywallActivity::presentation result $result" }
                    Logger.d { "PaywallActivity::presentation plan $plan" }
                }
                Logger.d { "PaywallActivity::presentation view built" }
                presentationContainer.addView(view)
                hideProgress()
            }

            // Nothing is added and the activity is not finished in this branch.
            PLYPresentationType.DEACTIVATED -> {
                Logger.d { "PaywallActivity::presentation deactivated" }
            }

            PLYPresentationType.CLIENT -> {
                // id and plans are captured only for the log lines that follow the close.
                val id = presentationInfo?.presentation?.id
                val plans = presentationInfo?.presentation?.plans
                closeWithSource()
                Logger.d { "PaywallActivity::client presentation" }
                Logger.d { "PaywallActivity::presentation id $id" }
                Logger.d { "PaywallActivity::presentation plans $plans" }
            }

            else -> {
                // A deep link still gets a view built directly from placementId, while other
                // launches with no usable type close through closeWithSource.
                if (isDeeplink) {
                    showProgress()
                    val view = Fenteno.presentationView(this, placementId) { result, _ ->
                        Logger.d { "PaywallActivity::placement result $result" }
                    }
                    presentationContainer.addView(view)
                    Logger.d { "PaywallActivity::placement view added" }
                    hideProgress()
                } else {
                    closeWithSource()
                    Logger.d { "PaywallActivity::no presentation to display" }
                }
            }
        }

        // Message and info data are each shown as a long toast with the emitted value.
        viewModel.getMessageData().observe(this) {
            Logger.d { "${it}" }
            Toast.makeText(
                this,
                it,
                Toast.LENGTH_LONG
            ).show()
        }

        viewModel.getFeatureData().observe(this) {
            Logger.d { "PaywallActivity::messageData" }
        }

        viewModel.getInfoData().observe(this) {
            Logger.d { "${it}" }
            Toast.makeText(
                this,
                it,
                Toast.LENGTH_LONG
            ).show()
        }

        // The pair's first item is read as the paywall id and its second as the plan. The callback
        // passed along is whichever handler is pending when the plan is emitted.
        viewModel.selectedPlanData.observe(this) { paywallData ->
            Logger.d { "${paywallData}" }
            showProductConfirmDialog(paywallData as Pair<String, PLYPlan>, pendingResultCallback)
        }
    }

    /**
     * Used for CLIENT presentations, non-deep-link launches without a presentation, and
     * Application or Network errors. It reports BillingEvent with the source before finishing.
     */
    private fun closeWithSource() {
        val source = fromSource
        router.navigate(Forward(BillingEvent(source)))
        finish()
    }

    /**
     * Pressing OK dismisses the dialog and finishes the activity.
     */
    private fun showPurchaseErrorDialog() {
        ThemedAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.purchase_error_title))
            .setMessage(getString(R.string.purchase_error_message))
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .create()
            .show()
    }

    /**
     * Derives the dialog text from the SKU and the paywall id, and then answers processAction
     * through the buttons.
     */
    private fun showProductConfirmDialog(
        paywallData: Pair<String, PLYPlan>,
        processAction: ((Boolean) -> Unit)?
    ) {
        // A plan without store_product_id yields an empty id, which is then tested like any other
        // SKU.
        val productId: String = paywallData.second.store_product_id ?: ""
        val paywallId: String = paywallData.first
        Logger.d { "PaywallActivity::showProductConfirmDialog" }
        Logger.d { "${productId}" }
        Logger.d { "${paywallId}" }

        // when (true) takes the first branch whose condition is true. A weekly SKU gives "weekly".
        // A month01 SKU gives "yearly" when paywallId contains "month12" and "monthly" otherwise.
        // Any other SKU gives "yearly".
        val productName: String = when (true) {
            SubscriptionSkus.isWeeklySku(productId) -> {
                getString(R.string.weekly)
            }

            SubscriptionSkus.isMonth01Sku(productId) -> {
                if (paywallId.contains("month12")) {
                    getString(R.string.yearly)
                } else {
                    getString(R.string.monthly)
                }
            }

            else -> {
                getString(R.string.yearly)
            }
        }

        // Follows the same branch order as productName: weekly gives "cancel"; month01 gives
        // "later" under a "month12" paywall and "cancel" otherwise; anything else gives "later".
        val negativeButton: String = when (true) {
            SubscriptionSkus.isWeeklySku(productId) -> {
                getString(R.string.cancel)
            }

            SubscriptionSkus.isMonth01Sku(productId) -> {
                if (paywallId.contains("month12")) {
                    getString(R.string.later)
                } else {
                    getString(R.string.cancel)
                }
            }

            else -> {
                getString(R.string.later)
            }
        }

        // The positive button carries the label computed as negativeButton and confirms with true.
        // The negative button always shows the common cancel string and answers false.
        AlertDialog.Builder(this)
            .setTitle(R.string.confirm)
            .setMessage(productName)
            .setPositiveButton(negativeButton) { dialog, which ->
                onConfirmClick(processAction, dialog, which)
            }
            .setNegativeButton(CommonR.string.cancel) { dialog, which ->
                onCancelClick(processAction, dialog, which)
            }
            .create()
            .show()
    }

    /**
     * Only answers true; closing the dialog is left to AlertDialog's default button handling.
     */
    private fun onConfirmClick(
        function: ((Boolean) -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        function?.invoke(true)
    }

    private fun onCancelClick(
        function: ((Boolean) -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        // false tells Fenteno to drop the intercepted purchase.
        function?.invoke(false)
        dialog.dismiss()
    }

    /**
     * Pressing OK dismisses the dialog and finishes the activity, as in showPurchaseErrorDialog.
     */
    private fun showErrorDialog(contentMessage: String) {
        ThemedAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.error_title))
            .setMessage(contentMessage)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .create()
            .show()
    }



    private fun showProgress() {
        // Show progress bar
        progressBar.visibility = View.VISIBLE
    }

    /**
     * A loading dialog that is still showing is dismissed first, so only the newest instance is
     * tracked in loadingDialog.
     */
    private fun showLoadingDialog() {
        if (::loadingDialog.isInitialized && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }

        val dialog = PaywallLoadingDialog.create(this)

        loadingDialog = dialog

        dialog.show(object : BaseDialog.Listener {
            override fun onDismiss() {
                // Close the paywall shortly after, if it is still in front
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isResumed) {
                        finish()
                    }
                }, 300)
            }

            // Cancelling the dialog does nothing, so no delayed close is scheduled on that path.
            override fun onCancel() {
            }
        })
    }

    /**
     * BillingUnavailable gets the app's own text in a dialog that finishes on OK. Application and
     * Network errors close through closeWithSource, and every other error goes through
     * onBackPressed, which finishes.
     */
    private fun handleErrorState(plyError: PLYError) {
        // Handle error state - show error UI
        if (plyError == PLYError.BillingUnavailable) {
            showErrorDialog(getString(R.string.billing_unavailable))
        } else {
            when (plyError) {
                is PLYError.Application, is PLYError.Network -> {
                    closeWithSource()
                }

                else -> {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * If the paywall was never reported as shown, a generic purchase error dialog appears.
     * Otherwise deep links use the error-type routing and other launches show the message
     * Fenteno supplied.
     */
    private fun handlePurchaseError(plyError: PLYError, message: String) {
        // Each branch ends in finish(), either at once or when a dialog's OK button is pressed.
        if (!isPaywallShown) {
            showPurchaseErrorDialog()
        } else {
            if (isDeeplink) {
                handleErrorState(plyError)
            } else {
                showErrorMessage(plyError, message)
            }
        }
    }

    private fun hideProgress() {
        // Hide progress bar
        progressBar.visibility = View.GONE
    }

    /**
     * Fenteno's text is replaced only for BillingUnavailable.
     */
    private fun showErrorMessage(plyError: PLYError, errorMsg: String) {
        // Show error message
        if (plyError == PLYError.BillingUnavailable) {
            showErrorDialog(getString(R.string.billing_unavailable))
        } else {
            showErrorDialog(errorMsg)
        }
    }

    /**
     * Also reached from handleErrorState. The explicit finish follows the base back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Logger.d { "PaywallActivity::onBackPressed" }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the Fenteno view is detached even when the activity
        // was finished from a callback.
        presentationContainer.removeAllViews()
        Logger.d { "PaywallActivity::onDestroy" }
    }

    /**
     * Instead of updating the running instance, this one is finished and a new one is started with
     * the new intent, so setupViews re-reads every extra from scratch.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.d { "PaywallActivity::onNewIntent" }
        finish()
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        Logger.d { "PaywallActivity::onPause" }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        Logger.d { "PaywallActivity::onResume" }
    }

    override fun onStart() {
        super.onStart()
        Logger.d { "PaywallActivity::onStart" }
    }

    override fun onStop() {
        super.onStop()
        Logger.d { "PaywallActivity::onStop" }
    }

    /**
     * Serves as the creation step, as its log text shows. The views are bound before the coroutine
     * and observeViewModel use presentationContainer and progressBar.
     */
    override fun setupViews() {
        Logger.d { "PaywallActivity::onCreate" }
        window.decorView.let {
            WindowCompat.getInsetsController(window, it).let { controller ->
                controller.hide(WindowInsetsCompat.Type.navigationBars())
            }
        }
        viewModel.processProductPurchase(
            "fenteno_paywall_screen_appear",
            true
        )

        // The extras must be read before any branch that compares fromSource, isDeeplink or
        // placementId.
        isDeeplink = intent.getBooleanExtra("is_deeplink", false)
        fromSource = intent.getStringExtra("from") ?: ""
        this.placementId = intent.getStringExtra("placement_id").toString()
        val source = fromSource
        // The disconnection source adds one extra event on top of the screen-appear event sent
        // above.
        if (source == "show_paywall_after_disconnection") {
            viewModel.processProductPurchase("show_paywall_after_disconnection")
        }

        presentationContainer = getBinding().contentContainer
        progressBar = getBinding().progressBar
        viewModel.loadFeatures()

        // lifecycleScope ties this coroutine to the activity, so the collection below ends when
        // the activity is destroyed.
        lifecycleScope.launch {
            presentationInfo = viewModel.getPresentation(placementId)
            Logger.d { "${placementId.toString()}" }
            Logger.d { "${presentationInfo.toString()}" }

            if (!isDeeplink) {
                // A non-empty colour string is applied to both the status bar and the root layout;
                // Color.parseColor throws on text it cannot parse.
                presentationInfo?.presentation?.backgroundColor?.let {
                    if (it.isNotEmpty()) {
                        window?.apply {
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                            // Đặt màu nền status bar
                            statusBarColor = Color.parseColor(it)
                            getBinding().rootLayout.setBackgroundColor(
                                Color.parseColor(it)
                            )
                        }
                    }
                }
            } else {
                window?.statusBarColor = Color.BLACK
            }

            // Track whether the paywall is on screen
            viewModel.dispatcher.collectLatest { isShown ->
                Logger.d { "PaywallActivity::isPaywallShown $isShown" }
                isPaywallShown = isShown as Boolean
            }
        }

        // Observe data
        observeViewModel()

        // Every intercepted action first stores Fenteno's handler in pendingResultCallback, so
        // a decision can be given later. Calling it with true lets Fenteno go on with the
        // action, and false stops it. Branches that don't call it here leave the answer to the
        // subscribedData observer or to the confirm dialog.
        Fenteno.setPaywallActionsInterceptor { info, action, parameters, handler ->
            pendingResultCallback = handler
            actionParameters = parameters

            // Without a displayed paywall activity, let Fenteno proceed
            if (info?.activity == null) {
                handler(true)
                return@setPaywallActionsInterceptor
            }

            when (action) {
                PLYPresentationAction.PURCHASE -> {
                    Logger.d { "PaywallActivity::PLYPresentationAction.PURCHASE" }

                    // The disconnection source again adds a matching event, here for tapping
                    // continue.
                    val source = fromSource
                    if (source == "show_paywall_after_disconnection") {
                        viewModel.processProductPurchase("tap_continue_paywall_after_disconnection")
                    }
                    viewModel.processProductPurchase(
                        "fenteno_paywall_continue",
                        true
                    )


                    // This relies on productState having been set by at least one refreshData
                    // emission; reading a lateinit property before that throws. When not eligible,
                    // Fenteno's purchase is stopped and the app's own PurchaseAction flow takes
                    // over.
                    if (!productState.isEligible()) {
                        handler(false)
                        router.navigate(Forward(PurchaseAction(productState.getData())))
                        return@setPaywallActionsInterceptor
                    }
                    // When the user is eligible, the handler is not called here; the plan goes to
                    // onPlanLoaded, and the answer comes later.
                    parameters.plan?.let {
                        viewModel.onPlanLoaded(it)
                    }
                }

                PLYPresentationAction.RESTORE -> {
                    Logger.d { "PaywallActivity::PLYPresentationAction.RESTORE" }
                    // Refresh the subscription and stay on the paywall
                    viewModel.refreshSubscription()

                    // The subscription is refreshed by the app, and Fenteno's own restore is
                    // stopped so the user stays on the paywall.
                    handler(false)
                }

                PLYPresentationAction.OPEN_PRESENTATION -> {
                    Logger.d { "PaywallActivity::PLYPresentationAction.OPEN_PRESENTATION" }
                    handler(true)
                }

                PLYPresentationAction.OPEN_PLACEMENT -> {
                    Logger.d { "PaywallActivity::PLYPresentationAction.OPEN_PLACEMENT" }
                    handler(true)
                }

                // The handler is not answered here. The event is sent before the activity
                // finishes.
                PLYPresentationAction.CLOSE -> {
                    Logger.d { "PaywallActivity::PLYPresentationAction.CLOSE" }

                    viewModel.processProductPurchase(
                        "fenteno_paywall_proceed_ads",
                        true
                    )

                    finish()
                }

                PLYPresentationAction.NAVIGATE -> {

                    Logger.d { "PaywallActivity::PLYPresentationAction.NAVIGATE ${parameters.url}" }
                    // Only this exact URL closes the paywall. URLs containing "fenteno" are left
                    // to Fenteno, and any other URL opens in the in-app web page.
                    if (parameters.url.toString() == "vpnsuper://proceedwithads") {
                        finish()
                        Logger.d { "PaywallActivity::PLYPresentationAction.NAVIGATE proceed with ads" }
                    } else if (parameters.url.toString().contains("fenteno")) {
                        handler(true)
                    } else {
                        // The web page opens without answering the handler, and the paywall stays
                        // in place.
                        PrivacyPolicyInAppActivity.start(
                            this,
                            parameters.url.toString()
                        )
                    }
                }

                PLYPresentationAction.PROMO_CODE -> {
                    Logger.d { "PaywallActivity::PLYPresentationAction.PROMO_CODE" }
                    handler(true)
                }

                else -> {
                    // Let Fenteno handle any other action
                    handler(true)
                }
            }
        }

        // Only InAppPurchasing and InAppPurchased are matched; other events pass through without
        // any effect.
        Fenteno.setEventListener(
            object : EventListener {
                override fun onEvent(event: PLYEvent) {
                    when (event) {
                        is PLYEvent.InAppPurchasing -> {
                            Logger.d { "PaywallActivity::PLYEvent.InAppPurchasing" }
                        }

                        is PLYEvent.InAppPurchased -> {
                            val source = fromSource
                            if (source == "show_paywall_after_disconnection") {
                                viewModel.processProductPurchase("conversion_paywall_after_disconnection")
                            }
                            // Plans are refreshed before routing, and the routing reads the flag
                            // values current at this moment.
                            viewModel.refreshPlans()
                            Logger.d { "PaywallActivity::PLYEvent.InAppPurchased OneClick" }

                            // Same routing as the refreshData observer, except that both flags
                            // false (or only isSubscriptionFlow true) shows the loading dialog,
                            // whose dismissal closes the paywall. For example,
                            // navigateAfterPurchase false leads to showLoadingDialog.
                            if (navigateAfterPurchase && isSubscriptionFlow) {
                                Logger.d { "PaywallActivity::PLYEvent.InAppPurchased One Click isFeatureOn true" }
                                paywallPresenter.onPurchaseCompleted()
                                router.navigate(Forward(MainScreen()))
                                finish()
                            } else if (navigateAfterPurchase) {
                                Logger.d { "PaywallActivity::PLYEvent.InAppPurchased One Click isFeatureOn false" }
                                router.navigate(Forward(InAppOptionChangedAction))
                            } else {
                                Logger.d { "PaywallActivity::PLYEvent.InAppPurchased Else" }
                                showLoadingDialog()
                            }

                            Logger.d { "PaywallActivity::PLYEvent.InAppPurchased" }
                        }
                    }
                }
            }
        )

        // onPresentation passes straight to the interface's default implementation.
        Fenteno.setUiHandler(
            object : PLYUIHandler {
                override fun onPresentation(presentation: PLYPresentation, function: () -> Unit) {
                    super.onPresentation(presentation, function)
                }

                override fun onAlert(
                    message: PLYAlertMessage,
                    view: View,
                    activity: Activity,
                    function: () -> Unit
                ) {
                    // Every listed alert type is only logged, except InAppError; function() is
                    // called only for alert types that are not listed.
                    when (message) {
                        is PLYAlertMessage.InAppSuccess -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppSuccess = ${message.toString()}" }
                        }

                        is PLYAlertMessage.InAppSuccessUnauthentified -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppSuccessUnauthentified = ${message.toString()}" }
                        }

                        is PLYAlertMessage.InAppError -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppError = ${message.toString()}" }
                            // Fenteno's own message text is carried through to the dialog.
                            handlePurchaseError(message.error, message.contentMessage)
                        }

                        is PLYAlertMessage.InAppDeferred -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppDeferred = ${message.toString()}" }
                        }

                        is PLYAlertMessage.InAppRestorationError -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppRestorationError = ${message.toString()}" }
                        }

                        is PLYAlertMessage.InAppOptionChangedSuccess -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppOptionChangedSuccess = ${message.toString()}" }
                        }

                        is PLYAlertMessage.InAppRestorationSuccess -> {
                            Logger.d { "PURCHASE_ACTION: onAlert InAppRestorationSuccess = ${message.toString()}" }
                        }
                        else -> {
                            function()
                        }
                    }
                }
            }
        )
    }

}
