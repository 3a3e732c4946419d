/*
 * Shows a connection report: the flag, alias name and host of the server in use, the connected
 * duration, and the download and upload totals, with an ad panel. When started with
 * "action_start", the duration ticks every second through the Handler and the traffic labels
 * follow TrafficMonitor callbacks. With any other action, both are filled once in initViews. Back
 * and toolbar navigation both go through closeReport, which may show an ad before finishing. The
 * TrafficMonitor listener added in initViews is removed in onDestroy.
 */
package com.free.vpn.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.free.ads.AdsManager;
import com.free.ads.fragment.AdFragment;
import com.free.allconnect.AllConnectManager;
import com.free.allconnect.base.BaseStateActivity;
import com.free.allconnect.bean.ServerBean;
import com.free.allconnect.location.IpInfoActivity;
import com.free.allconnect.traffic.TrafficMonitor;
import com.free.base.AppLifecycle;
import com.free.base.helper.util.MathUtils;
import com.free.vpn.helper.VpnHelper;

import common.log.util.Logger;

import de.blinkt.openvpn.R;

public class MeldaZoActivity extends BaseStateActivity implements Handler.Callback, TrafficMonitor.TrafficListener {
    private TextView durationView;
    private TextView downloadView;
    private TextView uploadView;
    private View mainPanel;
    private View adPanel;
    private View adContainer;
    private String action;
    /**
     * Read from key_extra_show_close_ad, and decides whether closeReport tries to show an ad
     * before finishing.
     */
    private boolean showCloseAd;

    /**
     * Built with this activity as its Callback, so messages sent to it arrive in handleMessage.
     */
    private Handler handler = new Handler(this);

    public MeldaZoActivity() {
        super(2131558431);
    }

    private void closeReport() {
        if (showCloseAd) {
            // Tries the vpn_msg placement first and falls back to vpn_conn only when showAd
            // returns false. finish runs either way.
            if (!AdsManager.getInstance().showAd("vpn_msg")) {
                AdsManager.getInstance().showAd("vpn_conn");
            }
        }
        finish();
    }

    private void loadAdFragment() {
        try {
            FragmentTransaction fragmentTransaction = p().a();
            fragmentTransaction.n(2131362175, AdFragment.newInstance("vpn_shouye2", 11));
            fragmentTransaction.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context, String action, boolean showCloseAd) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MeldaZoActivity.class);
        intent.setAction(action);
        intent.putExtra("key_extra_show_close_ad", showCloseAd);
        // Required when the screen is started from a non-Activity Context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        VpnHelper.init();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = A();
        if (actionBar != null) {
            actionBar.r(true);
            actionBar.s(true);
        }

        toolbar.setNavigationOnClickListener(view -> closeReport());

        action = getIntent().getAction();
        showCloseAd = getIntent().getBooleanExtra("key_extra_show_close_ad", false);
        if (TextUtils.equals(action, "action_start")) {
            if (actionBar != null) {
                actionBar.u(R.string.connect_report_label_connect);
            }
        }

        ImageView flagView = (ImageView) findViewById(2131362118);
        TextView areaView = (TextView) findViewById(2131362365);
        TextView ipView = (TextView) findViewById(2131362377);
        durationView = (TextView) findViewById(2131362363);
        downloadView = (TextView) findViewById(2131362366);
        uploadView = (TextView) findViewById(2131362367);
        mainPanel = findViewById(2131362089);
        adPanel = findViewById(2131362215);
        adContainer = findViewById(2131362175);

        // In smart mode the smart server replaces the current one. If the chosen server is null or
        // a call throws, the catch leaves the flag, area and IP views unset.
        ServerBean server = AllConnectManager.getInstance().getCurrentServer();
        if (AllConnectManager.getInstance().isSmartMode()) {
            server = AllConnectManager.getInstance().getSmartServer();
        }
        try {
            server.inflateCountryFlag(flagView);
            areaView.setText(server.getAliaName());
            ipView.setText(server.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals(action, "action_start")) {
            // Starts the once-a-second duration loop, with the first tick handled immediately.
            handler.sendEmptyMessage(100);
        } else {
            // Other actions get a one-time snapshot, and onTrafficUpdate ignores later updates for
            // them.
            updateDuration();
            downloadView.setText(getString(R.string.data_download, TrafficMonitor.getInstance().getDownloadTraffic()));
            uploadView.setText(getString(R.string.data_upload, TrafficMonitor.getInstance().getUploadTraffic()));
        }

        findViewById(2131362101).setOnClickListener(view -> IpInfoActivity.start(this));

        TrafficMonitor.getInstance().addListener(this);

        initAdPanel(2131362215);
        loadAdFragment();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Once the activity is not visible, the message is dropped and not rescheduled, which ends
        // the loop. Nothing in this class sends message 100 again.
        if (!activityVisible) {
            return false;
        }
        switch (message.what) {
            case 100:
                updateDuration();
                // Reposting with a 1000 ms delay keeps one pending tick at a time.
                handler.sendEmptyMessageDelayed(100, 1000);
                break;
        }
        return false;
    }

    @Override
    public void onTrafficUpdate(String download, String upload, String speedIn, String speedOut) {
        if (TextUtils.equals(action, "action_start")) {
            if (downloadView != null) {
                downloadView.setText(getString(R.string.data_download, download));
            }
            if (uploadView != null) {
                uploadView.setText(getString(R.string.data_upload, upload));
            }
        }
    }

    private void updateDuration() {
        long durationMillis = AllConnectManager.getInstance().getConnectedTime();
        // Each unit subtracts the larger units already counted. If MathUtils.divide truncates like
        // integer division, 3,725,000 ms gives 1 h, then 62 − 60 = 2 min, then 3,725 − 3,600 − 120
        // = 5 s.
        long hours = MathUtils.divide(durationMillis, 1000 * 60 * 60);
        long minutes = MathUtils.divide(durationMillis, 1000 * 60) - hours * 60L;
        long seconds = MathUtils.divide(durationMillis, 1000) - hours * 3600L - minutes * 60L;
        try {
            // Formatting failures are caught, so a tick never throws out of handleMessage.
            durationView.setText(getString(R.string.connect_report_duration_detail, hours, minutes, seconds));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConnectStateChanged() {
    }

    @Override
    protected void onStateRefresh() {
    }

    @Override
    public void onBackPressed() {
        closeReport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrafficMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.getInstance().resumeAds();
    }

    @Override
    protected void onStart() {
        boolean isForeground = AppLifecycle.isAppForeground();
        Logger.debug(MeldaZoActivity.class.getSimpleName() + " onStart isAppForeground = " + isForeground);
        // When the app is not in the foreground, foregroundIntent is started before super.onStart.
        if (!isForeground) {
            startActivity(foregroundIntent);
        }
        super.onStart();
    }
}
