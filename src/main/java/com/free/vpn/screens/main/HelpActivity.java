/*
 * Shows a help screen: a text view is filled with the contents of the help.txt asset, and a close
 * button finishes the activity.
 */
package com.free.vpn.screens.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ironsource.sdk.mediation.R;

import base.BaseActivity;
import utils.AssetReader;

public class HelpActivity extends BaseActivity {
    public HelpActivity() {
        super(2131558434);
    }

    /**
     * Launches the screen through the given context with an explicit intent that carries no
     * extras.
     */
    public static void openHelpScreen(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    protected void setupViews() {
        TextView textView = (TextView) findViewById(2131362835);
        // The asset's full text is read and shown each time the views are set up.
        textView.setText(AssetReader.readText("help.txt"));
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing removes only this activity, so the user returns to the screen that
                // launched it.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
