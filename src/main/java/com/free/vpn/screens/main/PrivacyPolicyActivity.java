/*
 * Shows the privacy notice screen and records the user's acceptance before moving on to either the
 * in-app billing page or the main screen. initViews fills the views and wires the clicks, and
 * onClick decides where to go. The lazily built BillingViewModel is only resolved here when the
 * launch page type is 1.
 */
package com.free.vpn.screens.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import iap.Event;

import kotlin.Lazy;

import logging.Logger;

import navigation.BillingViewModel;
import navigation.Commands;

import navigator.ViewDelegate;

import kotlin.collections.CollectionsKt;

public class PrivacyPolicyActivity extends base.BaseActivity
        implements View.OnClickListener {

    /**
     * Resolved on the first getValue call; createPresenter supplies the delegate list built around
     * this activity.
     */
    private final Lazy billingProvider =
            tv.a_2.f(BillingViewModel.class, null, this::createPresenter);

    private TextView linkView;
    public String action;

    public PrivacyPolicyActivity() {
        super(R.layout.vpn_activity_privacy_policy);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    @Override
    protected void initViews() {
        // Pads the root by the status bar height because onCreate asks for a transparent status
        // bar, which would otherwise overlap the content.
        findViewById(R.id.welcome_root).setPadding(0, screen.ScreenUtils.getStatusBarHeight(), 0, 0);
        Intent intent = getIntent();
        action = intent.getAction();
        Logger.debug("getIntent().getAction() = " + getIntent().getAction());

        TextView noticeView = (TextView) findViewById(R.id.notice);
        noticeView.setText(Html.fromHtml(getString(R.string.vpn_notice_all_in_one)));
        noticeView.setOnClickListener(this::onLinkClicked);

        linkView = (TextView) findViewById(R.id.iv_continue);
        linkView.setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the setting is in place ahead of the base class's own
        // creation work.
        setTransparentStatusBar(true);
        super.onCreate(savedInstanceState);
    }

    private void onLinkClicked(View view) {
        onNoticeClicked();
    }

    @Override
    public void onClick(View v) {
        // Only the continue view stores acceptance; the agree view falls straight through to
        // finish(), and every click closes this screen.
        if (v.getId() == R.id.iv_continue) {
            base.AppSettings.setPolicyAccepted(true);
            if (base.AppSettings.getLaunchPageType() == 1) {
                ((BillingViewModel) billingProvider
                        .getValue())
                        .navigate(Commands.navigateTo(new Event("billing_iap_page_enter_from_launch")));
            } else {
                MainActivity.start(this);
            }
        }
        finish();
    }

    private nv.a_2 createPresenter() {
        return new nv.a_2(CollectionsKt.mutableListOf(new ViewDelegate(this)));
    }
}
