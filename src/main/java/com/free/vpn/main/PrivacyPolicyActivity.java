/*
 * Shows the privacy consent screen: HTML details that open the full policy when tapped, a continue
 * button and a second button. Continue records acceptance in AppPreferences and launches
 * MainActivity, while the other button records nothing. onClick finishes the screen after either
 * button.
 */
package com.free.vpn.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.free.base.AppPreferences;
import com.free.base.BaseActivity;
import com.free.base.helper.util.BarUtils;

import common.log.util.Logger;

import de.blinkt.openvpn.R;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {
    private TextView continueButton;

    public PrivacyPolicyActivity() {
        super(2131558444);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    @Override
    protected void initViews() {
        // Pads the root by the status bar height, matching the translucent status requested in
        // onCreate before super.onCreate.
        findViewById(R.id.rootView).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        Logger.debug("getIntent().getAction() = " + getIntent().getAction());

        TextView detailsTextView = (TextView) this.findViewById(2131362356);
        detailsTextView.setText(Html.fromHtml(getString(2131821225)));
        detailsTextView.setOnClickListener(view -> openPrivacyPolicy());
        continueButton = (TextView) findViewById(2131361949);
        continueButton.setOnClickListener(this);
        findViewById(2131361954).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131361949:
                // Acceptance is saved before MainActivity starts.
                AppPreferences.setPrivacyAccepted(true);
                MainActivity.launch(this);
                break;
            case 2131361954:
                break;
        }
        // Runs after either button, so neither leaves this screen open.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
    }

}
