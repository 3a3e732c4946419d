/*
 * Shows a paywall built by the Fenteno SDK and turns its callbacks into navigation, dialogs and
 * view-model calls. onCreate reads the placement and source type from the intent and loads the
 * presentation in a lifecycle coroutine. Only after that load does it attach the view-model
 * observers and choose, by presentation type, whether to render the SDK view or hand off through a
 * MessageEvent. Also in onCreate, an actions interceptor, an event listener and a UI handler are
 * registered on the Fenteno singleton. Mutable fields such as processCallback, pendingProduct,
 * purchaseCompleted, useMessageDialog and resumed carry state between those SDK callbacks, the
 * LiveData observers and the dialogs. The screen closes either through finish() or by dispatching
 * NavigationEvents on the injected dispatcher.
 */
package com.quarato.feature.presentation.activity

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import paywallroute.MessageEvent
import screen.ScreenHost
import product.ProductState
import paywallresources.ViewIds
import paywallresources.LayoutIds
import paywallresources.StringIds
import paywallresources.StyleIds
import billing.isOneTime
import billing.isSubscription
import logging.LogLevel
import logging.LogMessage
import logging.LogTagProvider
import logging.Logger
import logging.logSource
import commonres.CommonStringIds
import app.router.NavigationDispatcher
import navigation.NavigationEvent
import navigationhost.NavigationProvider
import navigationhost.PaywallParams
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dialogs.DialogController
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import producterror.ProductErrorEvent
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dismissal.DismissEvent
import io.fenteno.ext.EventListener
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYPresentationActionParameters
import io.fenteno.ext.PLYPresentationType
import io.fenteno.ext.PLYPresentationViewProperties
import io.fenteno.ext.PLYUIHandler
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYPlan
import paywallpresentation.PresentationHolder
import loadingdialog.PaywallDialog
import viewmodel.PaywallViewModel
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

/**
 * Implements NavigationProvider and ScreenHost. eventDispatcher is the overridden property that
 * every navigation event from this screen goes through.
 */
class FentenoPaywallActivity : AppCompatActivity(), NavigationProvider, ScreenHost {
    /**
     * Koin resolves this lazily, scoped to this activity, on first access in onCreate.
     */
    private val viewModel by viewModel<PaywallViewModel>()
    /**
     * Injected lazily with PaywallParams wrapping this activity, so the dispatcher it resolves is
     * bound to this screen.
     */
    override val eventDispatcher: NavigationDispatcher by inject { parametersOf(PaywallParams(this)) }
    /**
     * Holds the processAction of the most recently intercepted SDK action. It stays null until the
     * first interception, and every `?.invoke` on it does nothing until then.
     */
    private var processCallback: ((Boolean) -> Unit)? = null
    /**
     * Parameters of the latest intercepted action. The PURCHASE branch reads plan from them and
     * the NAVIGATE branch reads url.
     */
    private var actionParameters: PLYPresentationActionParameters? = null
    /**
     * Assigned once loadPresentation returns. It is null before that and whenever the load yields
     * nothing.
     */
    private var presentation: PresentationHolder? = null
    /**
     * Value of the "from_type" extra. It is passed to MessageEvent, with an empty string when the
     * extra is absent.
     */
    private var fromType: String? = null
    /**
     * Set from the "placement_id" extra through toString(), so a missing extra becomes the text
     * "null" rather than a null value.
     */
    private lateinit var placementId: String
    /**
     * Mirrors planFlow. When an InAppError alert arrives, true selects the SDK message dialog and
     * false selects the fixed exit dialog.
     */
    private var useMessageDialog: Boolean = false
    /**
     * Mirrors purchaseCompletedState. It gates every DismissEvent this activity dispatches.
     */
    private var purchaseCompleted = false
    /**
     * Filled by the pendingProductLive observer, which is attached only after the presentation
     * loads. The PURCHASE branch reads it, so that observer must have emitted before a purchase
     * action arrives.
     */
    private lateinit var pendingProduct: ProductState
    /**
     * True between onResume and onPause. The delayed finish in showLoadingDialog checks it.
     */
    private var resumed = false

    /**
     * Runs once, from the onCreate coroutine after the presentation is assigned. The observers are
     * tied to this activity's lifecycle, and the type switch below decides what the screen shows.
     */
    private fun observeViewModel() {
        // true confirms the pending SDK action. false reports failure only while stateHolder holds
        // true, which is logged as a lack of connectivity. false with any other stateHolder value
        // leaves processCallback uninvoked.
        viewModel.completed.observe(this) { success ->
            if (success) {
                processCallback?.invoke(true)
            } else if (viewModel.stateHolder.value == true) {
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno failed loading, no internet"),
                )
                processCallback?.invoke(false)
            }
        }

        // Cached for the availability check made when a PURCHASE action arrives.
        viewModel.pendingProductLive.observe(this) { product ->
            pendingProduct = product
        }

        viewModel.purchaseCompletedState.observe(this) { completed ->
            purchaseCompleted = completed
        }

        // Dismisses only when the request is true and the last observed purchaseCompleted is true.
        // Any other combination is ignored.
        viewModel.dismissRequests.observe(this) { should ->
            if (purchaseCompleted && should) {
                eventDispatcher.dispatch(NavigationEvent(DismissEvent))
            }
        }

        // When no presentation loaded, toString() makes this log the text "null".
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text(
                "Su_Fenteno Displaying paywall with presentation " + presentation?.presentation.toString(),
            ),
        )

        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text(
                "Su_Fenteno Displaying paywall with presentation Type " + presentation?.presentation?.type,
            ),
        )

        // presentation is read when this runs, after the load in the onCreate coroutine. If it
        // is null, type is null and the else branch dispatches MessageEvent and finishes.
        when (presentation?.presentation?.type) {
            // NORMAL and FALLBACK both render the SDK-built view inside the paywall container.
            PLYPresentationType.NORMAL,
            PLYPresentationType.FALLBACK,
            -> {
                // buildView receives this activity and an onClose handler. The trailing lambda
                // only logs the result and plan, because purchases reach this screen through the
                // actions interceptor.
                val view = presentation?.presentation?.buildView(
                    this,
                    PLYPresentationViewProperties(
                        onClose = {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno paywall closed"),
                            )
                            findViewById<FrameLayout>(ViewIds.paywallContainer).removeAllViews()
                            finish()
                        },
                    ),
                ) { result, plan ->
                    Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                        level = LogLevel.DEBUG,
                        tag = LogTagProvider.Default(logSource()),
                        message = LogMessage.Text("Su_Fenteno product view result $result"),
                    )
                    Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                        level = LogLevel.DEBUG,
                        tag = LogTagProvider.Default(logSource()),
                        message = LogMessage.Text("Su_Fenteno plan $plan"),
                    )
                }

                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno paywall view built"),
                )

                // The view is attached before the loading view is hidden, so the spinner stays
                // visible until the paywall is in place.
                findViewById<FrameLayout>(ViewIds.paywallContainer).addView(view)
                findViewById<View>(ViewIds.loadingView).visibility = View.GONE
            }

            // CLIENT builds no SDK view. The id and plans are read here only to be logged after
            // finish().
            PLYPresentationType.CLIENT -> {
                val presentationId = presentation?.presentation?.id
                val plans = presentation?.presentation?.plans
                // finish() does not stop this block, so the logs below still run after the
                // hand-off.
                eventDispatcher.dispatch(NavigationEvent(MessageEvent(fromType ?: "")))
                finish()
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno client presentation, finishing"),
                )
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno client presentation id $presentationId"),
                )
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno client presentation plans $plans"),
                )
            }

            // DEACTIVATED only logs: nothing is added to the container, the loading view is not
            // hidden and the activity stays open.
            PLYPresentationType.DEACTIVATED -> {
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno presentation deactivated"),
                )
            }

            else -> {
                // This branch also covers a null type, which happens when no presentation was
                // loaded. It hands off with fromType, or "" when that is null.
                eventDispatcher.dispatch(NavigationEvent(MessageEvent(fromType ?: "")))
                finish()
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagProvider.Default(logSource()),
                    message = LogMessage.Text("Su_Fenteno unknown presentation type"),
                )
            }
        }

        // Each error message from the view model appears as a long toast.
        viewModel.errors.observe(this) { message ->
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                level = LogLevel.DEBUG,
                tag = LogTagProvider.Default(logSource()),
                message = LogMessage.Text("Su_Fenteno error $message"),
            )
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        // Close events are only logged; this observer does not finish the activity.
        viewModel.closeEvents.observe(this) {
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                level = LogLevel.DEBUG,
                tag = LogTagProvider.Default(logSource()),
                message = LogMessage.Text("Su_Fenteno close event"),
            )
        }

        // Informational messages appear as a long toast, just like errors.
        viewModel.messages.observe(this) { message ->
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                level = LogLevel.DEBUG,
                tag = LogTagProvider.Default(logSource()),
                message = LogMessage.Text("Su_Fenteno message $message"),
            )
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        // The pair holds the plan name first and the PLYPlan second. processCallback is captured
        // when the request arrives, so the dialog resolves the action that was current at that
        // moment.
        viewModel.purchaseRequests.observe(this) { pair ->
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                level = LogLevel.DEBUG,
                tag = LogTagProvider.Default(logSource()),
                message = LogMessage.Text("Su_Fenteno purchase request $pair"),
            )
            showPurchaseConfirmation(pair, processCallback)
        }
    }

    /**
     * Created by showLoadingDialog. The isInitialized check there guards the first call, before
     * any dialog exists.
     */
    private lateinit var dialog: PaywallDialog

    /**
     * Used for InAppError when useMessageDialog is true. It shows the SDK's own content message,
     * and the dismiss button also closes the activity.
     */
    private fun showMessageDialog(contentMessage: String) {
        MaterialAlertDialogBuilder(this, StyleIds.alertDialogTheme)
            .setTitle(getString(StringIds.messageTitle))
            .setMessage(contentMessage)
            .setPositiveButton(getString(StringIds.dismissButton)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .create()
            .show()
    }

    /**
     * Used for InAppError when useMessageDialog is false. It shows fixed error strings, and
     * dismissing it also closes the activity.
     */
    private fun showExitDialog() {
        MaterialAlertDialogBuilder(this, StyleIds.alertDialogTheme)
            .setTitle(getString(StringIds.errorTitle))
            .setMessage(getString(StringIds.errorMessage))
            .setPositiveButton(getString(StringIds.dismissButton)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .create()
            .show()
    }

    /**
     * Called after InAppPurchased while purchaseCompleted is still false. A dialog already showing
     * is dismissed first, so only one is on screen at a time.
     */
    private fun showLoadingDialog() {
        if (::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }

        dialog = PaywallDialog.create(this)

        dialog.setListener(
            object : DialogController.DialogListener {
                override fun onShown() {
                    // Once the dialog is shown, this waits 300 ms and then finishes only if the
                    // activity is still resumed. If the activity was paused in the meantime, it
                    // stays open.
                    Handler().postDelayed(
                        {
                            if (resumed) {
                                finish()
                            }
                        },
                        300,
                    )
                }

                // Dismissal needs no handling, because closing is driven from onShown.
                override fun onDismissed() = Unit
            },
        )
        dialog.show()
    }

    /**
     * super may finish the activity, but a registered back callback could consume the press
     * instead. The explicit finish() closes the screen in either case.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno onBackPressed"),
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must provide paywallContainer, loadingView and rootLayout, since findViewById
        // looks up all three later.
        setContentView(LayoutIds.activityPaywall)

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // System bars can be revealed temporarily by a swipe.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        fromType = intent.getStringExtra("from_type")
        placementId = intent.getStringExtra("placement_id").toString()
        // The view model is initialized before the coroutine below calls loadPresentation on it.
        viewModel.initialize()

        // loadPresentation suspends on the main-thread lifecycle scope. The SDK callback
        // registrations below run during onCreate, before this coroutine resumes.
        lifecycleScope.launch {
            presentation = viewModel.loadPresentation(placementId)
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                level = LogLevel.DEBUG,
                tag = LogTagProvider.Default(logSource()),
                message = LogMessage.Text("Su_Fenteno presentation loaded $presentation"),
            )
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                level = LogLevel.DEBUG,
                tag = LogTagProvider.Default(logSource()),
                message = LogMessage.Text("Su_Fenteno presentation id ${presentation?.presentation?.id}"),
            )

            // observeViewModel switches on presentation.type, so it must run after the assignment
            // above. Calling it earlier would always take the else branch and finish the activity.
            observeViewModel()

            // The colour is applied only when non-empty. It must be a format Color.parseColor
            // accepts, for example "#1A1A1A"; any other string makes parseColor throw.
            presentation?.presentation?.backgroundColor?.takeIf { it.isNotEmpty() }?.let { backgroundColor ->
                window?.let { window ->
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    // Clearing translucent status and allowing the window to draw bar backgrounds
                    // is what lets statusBarColor take effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.statusBarColor = Color.parseColor(backgroundColor)
                    // The root layout gets the same colour as the status bar.
                    window.findViewById<FrameLayout>(ViewIds.rootLayout)
                        .setBackgroundColor(Color.parseColor(backgroundColor))
                }
            }

            // collectLatest suspends while planFlow is active, so this must stay the last
            // statement in the coroutine. Code placed after it would not run until the flow
            // completes.
            viewModel.planFlow.collectLatest { value ->
                useMessageDialog = value
            }
        }

        // Observers are attached once the presentation has loaded, in the coroutine above.

        // Registered on the Fenteno singleton, so it replaces any interceptor set earlier.
        // Every action overwrites processCallback, which later lets the view-model observers and
        // the confirmation dialog resolve the most recent action.
        Fenteno.setPaywallActionsInterceptor { info, action, parameters, processAction ->
            processCallback = processAction
            // Stored so the PURCHASE and NAVIGATE branches, and later observers, can read the plan
            // and url.
            actionParameters = parameters
            // When the SDK reports no activity, the action is approved at once with true and none
            // of the branches below run.
            if (info?.activity == null) {
                processAction(true)
            } else {
                when (action) {
                    // A purchase first checks the cached product's availability and then starts
                    // billing through the view model.
                    PLYPresentationAction.PURCHASE -> {
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action purchase"),
                        )
                        // If the product is unavailable, the action is rejected and a
                        // ProductErrorEvent carrying the product is dispatched. The return then
                        // skips the purchase call.
                        if (!pendingProduct.isAvailable) {
                            processAction(false)
                            eventDispatcher.dispatch(NavigationEvent(ProductErrorEvent(pendingProduct.product)))
                            return@setPaywallActionsInterceptor
                        }
                        // With a null plan, neither purchase nor processAction is called, and the
                        // action waits for a later processCallback invocation.
                        val plan = actionParameters?.plan
                        if (plan != null) {
                            // The outcome comes back through the completed and purchaseRequests
                            // observers, which resolve the action through processCallback.
                            viewModel.purchase(plan)
                        }
                    }

                    PLYPresentationAction.RESTORE -> {
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action restore"),
                        )
                        // Restoration runs in the view model, and the SDK action is answered with
                        // false right away.
                        viewModel.restorePurchases()
                        processAction(false)
                    }

                    PLYPresentationAction.OPEN_PRESENTATION -> {
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action open presentation"),
                        )
                        // Approved unchanged with true, exactly like OPEN_PLACEMENT and
                        // PROMO_CODE.
                        processAction(true)
                    }

                    PLYPresentationAction.OPEN_PLACEMENT -> {
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action open placement"),
                        )
                        processAction(true)
                    }

                    // finish() runs without calling processAction, so the SDK receives no answer
                    // for CLOSE.
                    PLYPresentationAction.CLOSE -> {
                        finish()
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action close"),
                        )
                    }

                    // toString() turns a null url into "null". That text matches neither the deep
                    // link nor "fenteno", so it goes to the in-app page branch.
                    PLYPresentationAction.NAVIGATE -> {
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action navigate ${actionParameters?.url}"),
                        )
                        // Deep link that closes the paywall and continues with ads
                        if (actionParameters?.url.toString() == "vpnsuper://proceedwithads") {
                            finish()
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno proceed with ads"),
                            )
                        } else if (!actionParameters?.url.toString().contains("fenteno")) {
                            PrivacyPolicyInAppActivity.start(this, actionParameters?.url.toString())
                        } else {
                            processAction(true)
                        }
                    }

                    PLYPresentationAction.PROMO_CODE -> {
                        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                            level = LogLevel.DEBUG,
                            tag = LogTagProvider.Default(logSource()),
                            message = LogMessage.Text("Su_Fenteno action promo code"),
                        )
                        processAction(true)
                    }

                    else -> {
                        // Every other action type is approved with true.
                        processAction(true)
                    }
                }
            }
        }

        // The listener is also global on the Fenteno singleton. Only the purchasing and purchased
        // events act; every other event is ignored.
        Fenteno.setEventListener(
            object : EventListener {
                override fun onEvent(event: PLYEvent) {
                    when (event) {
                        is PLYEvent.InAppPurchasing -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno in-app purchasing"),
                            )
                        }

                        is PLYEvent.InAppPurchased -> {
                            // The view model is notified first. purchaseCompleted is read
                            // afterwards and holds whatever value the observer last delivered.
                            viewModel.onPurchased()

                            if (purchaseCompleted) {
                                eventDispatcher.dispatch(NavigationEvent(DismissEvent))
                            } else {
                                // The loading dialog closes the activity 300 ms after it appears,
                                // provided the activity is still resumed.
                                showLoadingDialog()
                            }

                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno in-app purchased"),
                            )
                        }

                        else -> Unit
                    }
                }
            },
        )

        // Replaces the SDK's alert UI. Only InAppError shows anything. The listed alert types are
        // just logged and never call processAction, and only alerts outside those types are passed
        // on through processAction.
        Fenteno.setUiHandler(
            object : PLYUIHandler {
                override fun onAlert(
                    message: PLYAlertMessage,
                    displayMessage: View,
                    activity: Activity,
                    processAction: () -> Unit,
                ) {
                    when (message) {
                        is PLYAlertMessage.InAppSuccess -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert in-app success $message"),
                            )
                        }

                        is PLYAlertMessage.InAppSuccessUnauthentified -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert in-app success unauthentified $message"),
                            )
                        }

                        is PLYAlertMessage.InAppError -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert in-app error $message"),
                            )

                            // Example: with planFlow last emitting false, an InAppError shows the
                            // fixed exit dialog. With true, it shows the SDK's contentMessage
                            // instead.
                            if (useMessageDialog.not()) {
                                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                    level = LogLevel.DEBUG,
                                    tag = LogTagProvider.Default(logSource()),
                                    message = LogMessage.Text("Su_Fenteno showing exit dialog"),
                                )
                                showExitDialog()
                            } else {
                                showMessageDialog(message.contentMessage)
                            }
                        }

                        is PLYAlertMessage.InAppDeferred -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert in-app deferred $message"),
                            )
                        }

                        is PLYAlertMessage.InAppRestorationError -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert restoration error $message"),
                            )
                        }

                        is PLYAlertMessage.InAppOptionChangedSuccess -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert option changed $message"),
                            )
                        }

                        is PLYAlertMessage.InAppRestorationSuccess -> {
                            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                                level = LogLevel.DEBUG,
                                tag = LogTagProvider.Default(logSource()),
                                message = LogMessage.Text("Su_Fenteno alert restoration success $message"),
                            )
                        }

                        else -> processAction()
                    }
                }
            },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the SDK-built view from the container as the activity is destroyed, mirroring
        // the cleanup in onClose.
        findViewById<FrameLayout>(ViewIds.paywallContainer).removeAllViews()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno onDestroy"),
        )
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag stops a pending loading-dialog callback from finishing this activity
        // while it is paused.
        resumed = false
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno onPause"),
        )
    }

    override fun onResume() {
        super.onResume()
        // Set again here, so a loading dialog shown while the activity is in the foreground can
        // finish it after its delay.
        resumed = true
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno onResume"),
        )
    }

    /**
     * Start and stop are only logged; no state changes in either.
     */
    override fun onStart() {
        super.onStart()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno onStart"),
        )
    }

    override fun onStop() {
        super.onStop()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno onStop"),
        )
    }

    /**
     * Builds the confirmation text from the plan's store product id and the plan name, and
     * approves or rejects the given action from the buttons.
     */
    private fun showPurchaseConfirmation(
        pair: Pair<String, PLYPlan>,
        processAction: ((Boolean) -> Unit)?,
    ) {
        // A plan without a store product id is treated as the empty string, and the type checks
        // below then run on "".
        val productId = pair.second.store_product_id ?: ""
        val productName = pair.first

        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno showing purchase confirmation"),
        )
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno product id $productId"),
        )
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            level = LogLevel.DEBUG,
            tag = LogTagProvider.Default(logSource()),
            message = LogMessage.Text("Su_Fenteno plan name $productName"),
        )

        // isOneTime is checked before isSubscription, so an id matching both gets the one-time
        // texts. One-time gives oneTimeConfirmMessage. A subscription whose name contains
        // "month12" gives confirmMessage, any other subscription gives subscriptionConfirmMessage,
        // and an id matching neither gives confirmMessage.
        val dialogMessage = when {
            productId.isOneTime -> {
                getString(StringIds.oneTimeConfirmMessage)
            }

            productId.isSubscription -> {
                when (productName.contains("month12")) {
                    true -> getString(StringIds.confirmMessage)
                    else -> getString(StringIds.subscriptionConfirmMessage)
                }
            }

            else -> {
                getString(StringIds.confirmMessage)
            }
        }

        // These are the button texts that pair with the messages above: alternateConfirmButton for
        // one-time, confirmButton for a "month12" subscription, alternateConfirmButton for any
        // other subscription, and confirmButton for the rest.
        val positiveButtonText = when {
            productId.isOneTime -> {
                getString(StringIds.alternateConfirmButton)
            }

            productId.isSubscription -> {
                when (productName.contains("month12")) {
                    true -> getString(StringIds.confirmButton)
                    else -> getString(StringIds.alternateConfirmButton)
                }
            }

            else -> {
                getString(StringIds.confirmButton)
            }
        }

        // Title and negative label are passed as resource ids. Cancelling by back press or an
        // outside touch runs neither listener, so processAction is not invoked in that case.
        AlertDialog.Builder(this)
            .setTitle(StringIds.purchaseConfirmTitle)
            .setMessage(dialogMessage)
            .setPositiveButton(positiveButtonText) { _, _ -> processAction?.invoke(true) }
            .setNegativeButton(CommonStringIds.cancel) { dialog, _ ->
                processAction?.invoke(false)
                dialog.dismiss()
            }
            .create()
            .show()
    }
}
