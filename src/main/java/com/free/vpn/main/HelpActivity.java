/*
 * Displays the text of the bundled help.txt asset, read through AssetUtils when the views are
 * initialised, along with one view that closes the screen.
 */
package com.free.vpn.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.free.base.BaseActivity;
import com.free.base.utils.AssetUtils;

public class HelpActivity extends BaseActivity {
    public HelpActivity() {
        super(2131558435);
    }

    public static void launch(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        TextView helpView = (TextView) findViewById(2131362345);
        // The asset is read on every initViews call, and whatever readAsset returns is set
        // directly as the text.
        helpView.setText(AssetUtils.readAsset("help.txt"));

        findViewById(2131361953).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
