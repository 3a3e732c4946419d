/*
 * Runs the splash screen that gets a carrier id before the app's main screen opens. onCreate
 * initialises some libraries and calls fetchCarrierId, which either shows a close dialog or sends
 * a request for a JSON document. A good reply stores its "carrierId" value in the default shared
 * preferences, and startVpnClient reads it back from there to build the VPN client. After that, a
 * 500 ms timer opens MainActivity and finishes the splash. The `prefs` field is assigned only in
 * fetchCarrierId's request branch, so startVpnClient depends on that branch having run first. Each
 * failure path shows a dialog whose Retry button runs fetchCarrierId again.
 */
package com.lorredex.patiapps.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.pingtool.R;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.huawei.hms.ads.HwAds;

import e.a.a;

import h.c.m.i9;
import h.c.m.j9;
import h.c.m.l9;
import h.c.m.t7;
import h.c.q.q.c;
import h.d.c.d0.a0;
import h.d.c.d0.d0;
import h.d.c.v;
import h.e.h.j_2;
import h.e.h.x.g_2;
import h.h.a.h_2;
import h.i.a.b;
import h.i.a.h.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@a("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * Notification channel id, used both when the channel is created and in the SDK's
     * NotificationConfig so that the SDK's notifications land in that channel.
     */
    public static final String CHANNEL_ID = "vpn";
    public g_2 serviceInfo;
    public b settings;
    public l9 vpnClient;
    public String carrierId;
    /**
     * Default shared preferences that hold the fetched carrier id; assigned only inside
     * fetchCarrierId when f_2.a(this) is true.
     */
    public SharedPreferences prefs;
    public TextView statusView;
    public final static String TAG = SplashActivity.class.getSimpleName();

    /**
     * The channel's name is the app name, and its description adds " Notification" to that name.
     */
    private void createNotificationChannel2() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getResources().getString(R.string.app_name);
            String description = name + " Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Control goes one of two ways depending on f_2.a(this). On true, a request for the JSON
     * config is built and queued, and its two callbacks handle the reply or the error. On false,
     * no request is sent, and the dialog's Close button leaves the screen through onBackPressed.
     */
    private void fetchCarrierId() {
        if (f_2.a(this)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String url = "https://vpn-config.example/vpnid.json";
            a0 jsonObjectRequest = new a0(url,
                    new v.b<String>() {
                        @Override
                        public void b(String response) {
                            String carrierIdValue;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                carrierIdValue = jsonObject.getString("carrierId");
                                // The value is written before it is checked, so an empty id is
                                // stored too; startVpnClient later reads this same key.
                                prefs.edit().putString("124343_samplevpn", carrierIdValue).apply();
                                // An empty id shows the server retry dialog instead of going on,
                                // because startVpnClient would only show its own "Id not found"
                                // dialog.
                                if (carrierIdValue.isEmpty() || carrierIdValue == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                    builder.setTitle("Server not reachable")
                                            .setMessage("Unable to connect to server! Please Try Again")
                                            .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    retryCarrierFetch(SplashActivity.this);
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    startVpnClient();
                                    // The splash waits 500 ms after startVpnClient before opening
                                    // MainActivity, and finish() removes the splash from the back
                                    // stack.
                                    final Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(i);
                                            finish();
                                            // Cancelling stops the timer's thread, since this
                                            // one-shot task is the only one scheduled on it.
                                            t.cancel();
                                        }
                                    }, 500);
                                }
                            } catch (JSONException e) {
                                // A response that is not JSON, or that has no "carrierId" key,
                                // ends here with a toast and a retry dialog.
                                Toast.makeText(SplashActivity.this, "json:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                showServerRetryDialog();
                            }


                        }
                    }, new v.a() {
                @Override
                public void c(h.d.c.a0 error) {
                    // Network and server errors also show a toast and offer a retry.
                    Toast.makeText(SplashActivity.this, "json:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    showServerRetryDialog();
                }
            });
            // d0.a(this) is given the activity, and the request is passed to the object it
            // returns; the response or error callback runs later.
            d0.a(this).a(jsonObjectRequest);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.np_title))
                    .setMessage(getString(R.string.no_appserver_warning_message))
                    .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            onBackPressed();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Reads the carrier id that fetchCarrierId stored; a missing or empty value shows a retry
     * dialog, and nothing is configured. With a value, setup runs in this order: create the
     * notification channel, register the transports, build the client, then set the notification
     * config.
     */
    public void startVpnClient() {
        String brandId = prefs.getString("124343_samplevpn", null);
        if (brandId != null && !brandId.isEmpty()) {
            createNotificationChannel2();
            // This local shadows the field: host settings come from the named store from
            // getAppPrefs, not from the default preferences.
            SharedPreferences prefs = getAppPrefs();
            // The host is taken from the stored host key when storeConnectionSettings has saved
            // one; otherwise the builder gets the default backend address. The carrier id is
            // passed as the brand id.
            ClientInfo clientInfo = ClientInfo.newBuilder().e(prefs.getString("com.northghost.afvclient.STORED_HOST_KEY", "https://partner-backend.example")).g(brandId).f();
            // Three transport factories are collected in this order and registered together with
            // j9.A before the client is built with j9.i.
            List<i9> transports = new ArrayList<>();
            transports.add(t7.a());
            transports.add(h_2.a());
            transports.add(h_2.b());
            j9.A(transports, c.a_4);
            UnifiedSDKConfig config = UnifiedSDKConfig.newBuilder().b(false).a();
            // Keeps the returned client in the field for later use by this activity.
            vpnClient = j9.i(clientInfo, config);
            NotificationConfig notificationConfig = NotificationConfig.newBuilder().title(getResources().getString(R.string.app_name))
                    .channelId(CHANNEL_ID).build();
            j9.x(notificationConfig);
            j9.v(2);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Id not found")
                    .setMessage("CarrierId not found")
                    .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            retryCarrierFetch(SplashActivity.this);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Shared dialog for the JSON parse error and for the request error callback; Retry cancels the
     * dialog and fetches again.
     */
    private void showServerRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Server not reachable")
                .setMessage("Unable to connect to server! Please Try Again")
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        retryCarrierFetch(SplashActivity.this);
                    }
                });
        builder.create().show();
    }

    /**
     * Static entry that the anonymous dialog listeners call to restart the fetch on the given
     * activity.
     */
    public static void retryCarrierFetch(SplashActivity activity) {
        activity.fetchCarrierId();
    }

    /**
     * Private store that holds the host and carrier keys, separate from the default preferences.
     */
    public SharedPreferences getAppPrefs() {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE);
    }

    /**
     * Each empty or null argument removes its key instead of storing an empty string; for example,
     * an empty host lets startVpnClient fall back to its default address. The carrier id saved
     * here goes under a different key from the one startVpnClient reads.
     */
    public void storeConnectionSettings(final String host, final String carrierId) {
        SharedPreferences prefs = getAppPrefs();
        if (TextUtils.isEmpty(host)) {
            prefs.edit().remove("com.northghost.afvclient.STORED_HOST_KEY").apply();
        } else {
            prefs.edit().putString("com.northghost.afvclient.STORED_HOST_KEY", host).apply();
        }
        if (TextUtils.isEmpty(carrierId)) {
            prefs.edit().remove("com.northghost.afvclient.CARRIER_ID_KEY").apply();
        } else {
            prefs.edit().putString("com.northghost.afvclient.CARRIER_ID_KEY", carrierId).apply();
        }

        startVpnClient();
    }

    @a("SetTextI18n")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the status view lookup would return null.
        setContentView(R.layout.activity_splash_screen);
        statusView = findViewById(R.id.status);
        // for Huawei
        HwAds.init(this);
        j_2.v(this);
        ButterKnife.bind(this);
        PackageManager manager = getPackageManager();
        // A missing package only prints the stack trace; start-up goes on either way.
        try {
           manager.getPackageInfo(getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
         }
        // The fetch starts last, after the libraries are initialised and the views are bound,
        // because its callbacks can move on straight to VPN setup and MainActivity.
        fetchCarrierId();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
