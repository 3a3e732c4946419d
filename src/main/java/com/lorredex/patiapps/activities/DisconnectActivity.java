/*
 * Screen shown after disconnecting. It sets the toolbar to "Disconnected" and makes the back arrow
 * start MainActivity. It also initializes the ad SDK, loads a banner through the ad stub, and
 * wires the rate button to open the app's store page. Unlike ConnectActivity, it leaves the system
 * back key to its default behavior, which finishes this screen.
 */
package com.lorredex.patiapps.activities;

import ads.AdStub;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;
import com.lorredex.patiapps.R;

import pl.droidsonroids.gif.GifImageButton;

public class DisconnectActivity extends AppCompatActivity {
    public static final String TAG = DisconnectActivity.class.getSimpleName();
    public BannerView bannerView;
    public TextView statusText;
    public ImageView backButton;
    public GifImageButton rateButton;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);
        ButterKnife.bind(this);
        statusText = findViewById(R.id.toolbar_text);
        backButton = findViewById(R.id.back_button);
        statusText.setText("Disconnected");
        backButton.setOnClickListener(v -> startActivity(new Intent(DisconnectActivity.this, MainActivity.class)));

        // Initializes the ad SDK with this activity as context before the banner is requested.
        HwAds.init(this);
        bannerView = findViewById(R.id.hw_big_card_ad);
        new AdParam.Builder().build();
        BannerView banner = bannerView;
        AdStub.loadBanner();
        rateButton = findViewById(R.id.rateBtn);
        // Opens the store page in a separate task that is not kept in history. If no activity can
        // handle that intent, a plain view intent for the same page is tried.
        rateButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://appgallery.huawei.com/app/YOUR_APP_ID");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://appgallery.huawei.com/app/YOUR_APP_ID")));
            }
        });
    }
}
