/*
 * Screen shown after a connection is made. It binds the IP text view through ButterKnife, sets the
 * toolbar to "Connected", and asks a public IP-echo service for the device's current public
 * address, falling back to a "not reachable" string. Both the back arrow and the system back key
 * start MainActivity. The rate button opens the app's store page.
 */
package com.lorredex.patiapps.activities;

import ads.AdStub;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.lorredex.patiapps.R;

import app.common.util.network.ApiClient;
import app.common.util.network.ApiService;
import app.common.util.network.IpResponse;

import pl.droidsonroids.gif.GifImageButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectActivity extends AppCompatActivity {
    public static final String TAG = ConnectActivity.class.getSimpleName();
    @BindView(R.id.ip_server)
    public TextView server_ip;
    public ImageView backButton;
    public TextView statusText;
    public BannerView bannerView;
    public GifImageButton rateButton;

    /**
     * Builds a Retrofit client for the ipify API and enqueues the request asynchronously. The
     * callback writes into server_ip, so ButterKnife.bind must have filled that field before this
     * is called.
     */
    private void loadServerIp() {
        ApiClient.getClient("https://api.ipify.org")
                .create(ApiService.class)
                .getIpInfo("json")
                .enqueue(new Callback<IpResponse>() {
                    @Override
                    public void onFailure(Call<IpResponse> call, Throwable t) {
                        // Network errors, timeouts and unparsable replies all end here and show
                        // the not-reachable string.
                        server_ip.setText(R.string.not_reachable);
                    }

                    @Override
                    public void onResponse(Call<IpResponse> call, Response<IpResponse> response) {
                        // Retrofit returns a null body for a non-2xx response, so such replies
                        // also take the else branch.
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "onResponse: " + response.body().getIp());
                            server_ip.setText(response.body().getIp());
                        } else {
                            server_ip.setText(R.string.not_reachable);
                        }
                    }
                });
    }

    /**
     * Super is not called, so this activity is not finished; MainActivity is started on top of it
     * instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ConnectActivity.this, MainActivity.class));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        // This must come after setContentView so the binding can find ip_server in the decor view
        // and fill server_ip for loadServerIp.
        ButterKnife.bind(this);

        statusText = findViewById(R.id.toolbar_text);
        backButton = findViewById(R.id.back_button);
        statusText.setText("Connected");
        backButton.setOnClickListener(v -> startActivity(new Intent(ConnectActivity.this, MainActivity.class)));

        loadServerIp();
        bannerView = findViewById(R.id.hw_big_card_ad);
        new AdParam.Builder().build();
        BannerView banner = bannerView;
        AdStub.loadBanner();

        rateButton = findViewById(R.id.rateBtn);
        // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the store page in its own task, and that
        // page is not kept in history once the user leaves it.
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
