/*
 * Shows the screen offered after a connection attempt fails: three HTML-formatted tips and two
 * buttons, each either routing the user to a remedy or closing the screen. Callers open it with
 * launch, which works from any Context, or with launchForResult from an Activity. initViews fills
 * the tips and attaches this activity as the one click listener, and onClick dispatches on the
 * clicked view's id.
 */
package com.free.vpn.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.free.base.BaseActivity;
import com.free.vpn.config.ServerListTabActivity;

import de.blinkt.openvpn.R;

public class ConnectFailedActivity extends BaseActivity implements View.OnClickListener {

    public ConnectFailedActivity() {
        super(2131558430);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ConnectFailedActivity.class);
        // Starting an activity from a non-Activity Context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context) {
        Intent intent = new Intent(context, ConnectFailedActivity.class);
        // 30000 is the request code handed back to the caller's onActivityResult when this screen
        // finishes.
        context.startActivityForResult(intent, 30000);
    }

    @Override
    protected void initViews() {
        TextView tips1TextView = (TextView) findViewById(2131362370);
        TextView tips2TextView = (TextView) findViewById(2131362371);
        TextView tips3TextView = (TextView) findViewById(2131362372);
        // The tip views are null-checked, so a layout without them still loads. The two button
        // views below are not checked, so they must exist.
        if (tips1TextView != null) {
            tips1TextView.setText(Html.fromHtml(getString(R.string.connection_failed_tips_1)));
            tips1TextView.setOnClickListener(this);
        }
        if (tips2TextView != null) {
            tips2TextView.setText(Html.fromHtml(getString(R.string.connection_failed_tips_2)));
            tips2TextView.setOnClickListener(this);
        }
        if (tips3TextView != null) {
            tips3TextView.setText(Html.fromHtml(getString(R.string.connection_failed_tips_3)));
            tips3TextView.setOnClickListener(this);
        }
        findViewById(2131361950).setOnClickListener(this);
        findViewById(2131361973).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both of these ids open the server list and then, with no break, fall through to
            // finish, so this screen does not stay behind the list.
            case 2131361973:
            case 2131362371:
                ServerListTabActivity.launch(this);
                // falls through to finish
            case 2131361950:
                finish();
                break;
            case 2131362370:
                // The Wi-Fi settings screen is opened first, and this screen then finishes so the
                // user comes back to the previous screen.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                finish();
                break;
            case 2131362372:
                break;
            default:
                break;
        }
    }
}
