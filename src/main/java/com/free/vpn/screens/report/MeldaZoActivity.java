/*
 * Shows a connection report: the chosen server's flag, name and host, the connected time, and a
 * report area fed by ReportViewModel. initViews fills the header from ConnectionManager and,
 * depending on the intent action, either starts a once-a-second timer or shows the duration once.
 * LiveData from the view model drives progress and content visibility, swaps in the report
 * fragment, and forwards navigation commands either to the billing view model or to the nav host
 * fragment. Loading starts only when the base class calls onContentReady, and both back and
 * toolbar navigation just finish the activity.
 */
package com.free.vpn.screens.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentTransaction;

import activity.BaseStateActivity;

import com.free.allconnect.bean.ServerBean;
import com.free.allconnect.location.IpInfoActivity;
import com.quarato.base.navigation.android.fragment.NavHostFragment;

import connection.ConnectionManager;

import constants.Constants;

import events.Events;

import iap.Event;

import kotlin.Lazy;
import kotlin.Unit;

import mathutil.MathUtils;

import navevent.StateEvent;

import navigation.BillingViewModel;
import navigation.Commands;
import navigation.ReportEvent;

import navigationbinding.NavigationBinder;
import navigationbinding.NavigationViewModel;

import navigator.ReportView;
import navigator.ViewDelegate;

import reportpage.ReportFragment;

import setup.ReportSetup;

import viewmodel.ReportViewModel;

import kotlin.collections.CollectionsKt;

public class MeldaZoActivity extends BaseStateActivity
        implements ReportView, Handler.Callback {

    /**
     * Shared view model holding the report state and the navigation streams observed in
     * observeViewModel and onCreate.
     */
    private final Lazy viewModel = wu.b_2.b(this, ReportViewModel.class);

    private final Lazy billingProvider =
            tv.a_2.f(BillingViewModel.class, null, this::createPresenter);

    protected ReportFragment reportFragment;
    private TextView durationText;
    /**
     * Posts to this activity's handleMessage, which drives the duration refresh loop.
     */
    private final Handler timerHandler = new Handler(this);
    private NavHostFragment navHostFragment;

    public MeldaZoActivity() {
        super(R.layout.vpn_activity_connect_report);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBinder.observeNavigations((NavigationViewModel) viewModel.getValue(), Constants.INSTANCE);
    }

    @Override
    protected void initViews() {
        ReportSetup.prepare();
        navHostFragment = (NavHostFragment) L().j0(R.id.root_fragment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        f0(toolbar);
        ActionBar actionBar = W();
        if (actionBar != null) {
            actionBar.r(true);
            actionBar.s(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        String action = getIntent().getAction();
        if (TextUtils.equals(action, "action_start") && actionBar != null) {
            actionBar.u(R.string.title_connect_report);
        }

        ImageView flagView = (ImageView) findViewById(R.id.iv_flag);
        TextView titleView = (TextView) findViewById(R.id.tv_name);
        TextView hostView = (TextView) findViewById(R.id.tv_host);
        durationText = (TextView) findViewById(R.id.tv_duration);
        // Prefers the connected server when there is one and otherwise shows the current
        // selection. A null or failing bean is caught so the rest of the setup still runs.
        ServerBean serverBean = ConnectionManager.getInstance().getCurrentServer();
        if (ConnectionManager.getInstance().hasConnectedServer()) {
            serverBean = ConnectionManager.getInstance().getConnectedServer();
        }
        try {
            serverBean.inflateCountryFlag(flagView);
            titleView.setText(serverBean.getAliaName());
            hostView.setText(serverBean.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With action_start the timer loop starts with message 100; any other action shows a
        // single, static duration.
        if (TextUtils.equals(action, "action_start")) {
            timerHandler.sendEmptyMessage(100);
        } else {
            updateDuration();
        }

        findViewById(R.id.bt_ipinfo).setOnClickListener(this::onIpInfoClick);
        bindButtons();
        observeViewModel();
    }

    private void onNavigationClick(View view) {
        closeReport();
    }

    private void onIpInfoClick(View view) {
        IpInfoActivity.start(this);
    }

    private nv.a_2 createPresenter() {
        return new nv.a_2(CollectionsKt.mutableListOf(new ViewDelegate(this)));
    }

    private void showReportFragment(Unit event) {
        showFragment(R.id.root_report_fragment);
    }

    /**
     * Returns Unit so it fits the handler callback used in observeGate.
     */
    private Unit deliverResult(ReportEvent commands) {
        navHostFragment.getNavigator().navigate(commands);
        return Unit.INSTANCE;
    }

    /**
     * Every observer is bound to this activity's lifecycle. Navigation commands go straight to the
     * billing view model, while state events reach the nav host through observeGate.
     */
    private void observeViewModel() {
        ((ReportViewModel) viewModel.getValue()).getShowReportEvent().observe(this, this::showReportFragment);
        (((ReportViewModel) viewModel.getValue()).getNavigationCommands())
                .observe(this, (((BillingViewModel) billingProvider.getValue())::navigate));
        ((ReportViewModel) viewModel.getValue()).getProgressVisible().observe(this, (isVisible) -> setProgressVisible(isVisible));
        ((ReportViewModel) viewModel.getValue()).getContentVisible().observe(this, (isVisible) -> setViewsVisible(isVisible));
        (((ReportViewModel) viewModel.getValue()).getStateEvents()).observe(this, (state) -> observeGate(state));
    }

    /**
     * handle is given Unit and a callback that passes the wrapped ReportEvent to deliverResult.
     */
    private void observeGate(StateEvent state) {
        state.getEvent().handle(Unit.INSTANCE, (val) -> deliverResult(val));
    }

    private void bindButtons() {
        TextView upgradeBt = (TextView) findViewById(R.id.bt_upgrade);
        TextView retryBt = (TextView) findViewById(R.id.bt_retry);
        upgradeBt.setOnClickListener(this::onUpgradeClick);
        retryBt.setOnClickListener(this::onRetryClick);
    }

    @Override
    public BillingViewModel getBillingViewModel() {
        return (BillingViewModel) billingProvider.getValue();
    }

    @Override
    public void onBackPressed() {
        closeReport();
    }

    @Override
    protected void onContentReset() {}

    /**
     * Starts loading with the intent action as the only input, so nothing is loaded before the
     * base class signals that the content is ready.
     */
    @Override
    protected void onContentReady() {
        ((ReportViewModel) viewModel.getValue()).load(getIntent().getAction());
    }

    private void onUpgradeClick(View view) {
        ((BillingViewModel) billingProvider
                .getValue())
                .navigate(
                        Commands.navigateTo(
                                new Event("billing_iap_page_enter_from_report")));
    }

    private void onRetryClick(View view) {
        ((ReportViewModel) viewModel.getValue()).retry();
    }

    /**
     * Set on the report fragment as its finish listener, so finishing the report sends the
     * Events.INSTANCE destination to billing navigation.
     */
    private void onFinished() {
        ((BillingViewModel) billingProvider.getValue()).navigate(Commands.navigateTo(Events.INSTANCE));
    }

    private void runLayoutAnimation() {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_translate_anim_controller);
        ((LinearLayout) findViewById(R.id.content)).setLayoutAnimation(controller);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by removing the parts already counted.
     * Taking divide as whole-number division, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3,725 -
     * 3,600 - 120 = 5 s.
     */
    private void updateDuration() {
        long duration = ConnectionManager.getInstance().getConnectedDuration();
        long hour = MathUtils.divide(duration, 3600000);
        long minute = MathUtils.divide(duration, 60000) - hour * 60;
        long second = MathUtils.divide(duration, 1000) - hour * 3600 - minute * 60;
        try {
            durationText.setText(getString(R.string.connect_duration, hour, minute, second));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the app bar follows isVisible. Both fragment containers are always shown, and the
     * content layout animation reruns on every call.
     */
    private void setViewsVisible(boolean isVisible) {
        ViewKt.setVisible(findViewById(R.id.app_bar_layout), isVisible);
        ViewKt.setVisible(findViewById(R.id.root_report_fragment), true);
        ViewKt.setVisible(findViewById(R.id.root_fragment), true);
        runLayoutAnimation();
    }

    private void setProgressVisible(boolean isVisible) {
        ViewKt.setVisible(findViewById(R.id.progress_bar), isVisible);
    }

    /**
     * Reuses one ReportFragment instance across calls, re-attaches the finish listener each time,
     * and replaces whatever sits in the given container. Failures are caught and printed.
     */
    protected void showFragment(int containerRes) {
        try {
            FragmentTransaction transaction = L().p();
            if (reportFragment == null) {
                reportFragment = ReportFragment.newInstance();
            }
            reportFragment.setOnFinishListener(this::onFinished);
            transaction.q(containerRes, reportFragment);
            transaction.h();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Refreshes the shown duration once a second while the screen is active.
    @Override
    public boolean handleMessage(Message msg) {
        // Once the screen is no longer active no new message is posted, so the loop stops and this
        // code does not restart it.
        if (isActive) {
            if (msg.what == 100) {
                updateDuration();
                timerHandler.sendEmptyMessageDelayed(100, 1000);
            }
        }
        // Returning false lets the handler's own handleMessage run as well.
        return false;
    }

    private void closeReport() {
        finish();
    }
}
