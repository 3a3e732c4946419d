// Part of the Google Mobile Ads SDK stand-in: the activity that shows a full-screen ad (StubAds.showFullScreen) in
// the app's task, over the app's screen on top: a plain "Ad" placeholder and a Close button. Its window is
// translucent, so the screen below stays started, as under a dialog; it is an AndroidX ComponentActivity, whose
// lifecycle the start command follows. It reports shown and impression when created, a click on the placeholder, and
// dismissal when it closes (Close or Back).
package com.google.android.gms.ads;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.ComponentActivity;

public class AdActivity extends ComponentActivity {
    private FullScreenContentCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = StubAds.takeCallback(getIntent().getIntExtra(StubAds.EXTRA_AD, -1));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setOnClickListener(v -> {
            if (callback != null) callback.onAdClicked();
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    @Override
    public void finish() {
        super.finish();
        FullScreenContentCallback closed = callback;
        callback = null;
        if (closed != null) closed.onAdDismissedFullScreenContent();
    }
}
