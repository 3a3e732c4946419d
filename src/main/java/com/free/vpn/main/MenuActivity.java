/*
 * Presents a menu whose buttons open the account, purchase, share, app manager, feedback, privacy
 * policy and about screens, plus one button that closes the menu. initViews attaches this activity
 * as the listener to all eight buttons, and onClick dispatches on the view id. Only the close
 * button finishes the menu; the other actions leave it open.
 */
package com.free.vpn.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.free.base.BaseActivity;
import com.free.base.appmanager.AppsManagerActivity;
import com.free.base.settings.AboutUsActivity;
import com.free.base.social.SocialHelper;
import com.free.vpn.iap.IapAccountActivity;
import com.free.vpn.iap.IapActivity;

import de.blinkt.openvpn.R;

public class MenuActivity extends BaseActivity implements View.OnClickListener {
    public MenuActivity() {
        super(2131558442);
    }

    public static void launch(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
        context.startActivity(new Intent(context, MenuActivity.class));
    }

    @Override
    protected void initViews() {
        findViewById(2131361948).setOnClickListener(this);
        findViewById(2131361953).setOnClickListener(this);
        findViewById(2131361965).setOnClickListener(this);
        findViewById(2131361970).setOnClickListener(this);
        findViewById(2131361968).setOnClickListener(this);
        findViewById(2131361957).setOnClickListener(this);
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(this);
        findViewById(2131361946).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131361953: {
                finish();
            }
            break;
            case 2131361948: {
                IapAccountActivity.start(this);
            }
            break;
            case 2131361965: {
                // The entry tag marks the purchase screen as opened from the menu, distinct from
                // the home screen's tag.
                IapActivity.start(this, "billing_iap_page_enter_from_menu");
            }
            break;
            case 2131361970: {
                SocialHelper.shareApp(this);
            }
            break;
            case 2131361968: {
                // 4000 is the request code that comes back with the app manager's result.
                startActivityForResult(new Intent(this, AppsManagerActivity.class), 4000);
            }
            break;
            case 2131361957: {
                SocialHelper.sendFeedback(this);
            }
            break;
            case R.id.btnPrivacyPolicy: {
                openPrivacyPolicy();
            }
            break;
            case 2131361946: {
                AboutUsActivity.start(this);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
