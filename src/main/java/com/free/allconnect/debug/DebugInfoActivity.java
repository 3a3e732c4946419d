/*
 * Builds a debug screen that shows a one-time text report of stored preferences, locale,
 * connectivity and saved IP-lookup data, and wires switches and edit fields that write each change
 * straight back to Prefs or AppSettings, with no save step. initView sets up the toolbar, hooks
 * the button to this activity's onClick, registers with EventHub and then calls buildDebugInfo
 * once. buildDebugInfo first assembles and shows the report, then binds every control to its
 * stored value before attaching its listener. The EventHub registration made in initView is paired
 * with the unregister in onDestroy.
 */
package com.free.allconnect.debug;

import util.AppUtils;
import util.IpUtils;
import util.Prefs;
import util.ToastUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.Ids;
import app.Layouts;
import common.AppSettings;
import common.BaseActivity;
import datetime.TimeUtils;
import events.EventHub;
import formatting.IpInfoFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Debug info activity
 */
public class DebugInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up in initView; its clicks are routed to this activity's onClick.
     */
    private View unsupportedButton;

    private ProgressBar progressBar;

    /**
     * Kept as a field so the fixed-IP switch listener can put an error on this input and move
     * focus to it.
     */
    private EditText fixIpInput;

    /**
     * Hands the layout id to BaseActivity, which this class relies on to inflate the screen before
     * initView looks up its views.
     */
    public DebugInfoActivity() {
        super(Layouts.activityDebugInfo);
    }

    @Override
    protected void initView() {
        // The toolbar's navigation icon closes the screen, so back navigation here just finishes
        // the activity.
        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.r(true);
            actionBar.s(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unsupportedButton = findViewById(Ids.unsupportedButton);
        unsupportedButton.setOnClickListener(this);
        progressBar = findViewById(Ids.progressBar);
        // The matching unregister is in onDestroy, so each open screen adds exactly one
        // registration.
        EventHub.getDefault().register(this);

        // The report is built only here, so its text does not refresh while the screen stays open.
        buildDebugInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the one button uses this activity as its listener; every other control gets its own
        // listener in buildDebugInfo.
        if (v.getId() == Ids.unsupportedButton) {
            Toast.makeText(this, "Not supported after ads refactor", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the not-spend-time switch state through AppSettings; the lambda on that switch calls
     * it.
     */
    private static void applySwitchState(CompoundButton button, boolean isChecked) {
        AppSettings.setNotSpendTime(isChecked);
    }

    /**
     * Appends report lines in a fixed order, shows them, and then, for each control, sets its
     * stored value first and attaches the listener second, so restoring state does not trigger a
     * write.
     */
    private void buildDebugInfo() {
        StringBuilder info = new StringBuilder();
        // The pattern is HH:mm:ss, so only the time of day of the first install is shown, not its
        // date.
        info.append("firstInstallTime = " + TimeUtils.formatTime(Prefs.getInstance().getLong("key_load_ads_install_time_6"), new SimpleDateFormat("HH:mm:ss")));
        info.append("\n");
        // Falls back to 0 when the key has never been stored.
        info.append("installedDays = " + Prefs.getInstance().getLong("key_load_ads_install_days_6", 0L));
        info.append("\n");

        info.append("\nLocale language = " + Locale.getDefault().getLanguage());
        info.append("\nLocale country = " + Locale.getDefault().getCountry());
        info.append("\nLocale userCurrentCountryCode = " + AppSettings.getUserCurrentCountryCode());
        info.append("\nLocale userCountryTest = " + AppSettings.getUserCountryTest());
        info.append("\nLocale simCountryIso = " + AppSettings.getSimCountryIso());
        info.append("\nLocale ipCountryIso = " + AppSettings.getIpCountryIso());

        info.append("\nisDebug = " + AppUtils.isDebug());
        info.append("\nmsg_interval = " + Prefs.getInstance().getInt("pref_msg_interval"));

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23, so older devices skip the VPN line; it also appears only
        // when an active network and its capabilities are both available.
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = manager.getActiveNetwork();
            if (null != activeNetwork) {
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                if (null != networkCapabilities) {
                    boolean hasTransportVPN = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    info.append("\n\nhasTransportVPN = " + hasTransportVPN + "\n");
                }
            }
        }
        // Writes one line for each network whose capabilities are known, telling whether it uses
        // VPN transport; with Wi-Fi and a VPN both up, the result is two lines, one false and one
        // true.
        Network[] allNetworks = manager.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkCapabilities networkCapabilities1 = manager.getNetworkCapabilities(network);
            if (null == networkCapabilities1) {
                continue;
            }
            info.append("\nnetwork = " + networkCapabilities1.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
        }

        // Null when there is no active network, in which case the whole type, subtype and
        // extra-info block is left out.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (null != networkInfo) {
            info.append("\n\nnetworkType = " + networkInfo.getType() + " networkTypeName = " + networkInfo.getTypeName());
            info.append("\nsubNetworkType = " + networkInfo.getSubtype() + " subNetworkTypeName = " + networkInfo.getSubtypeName());
            info.append("\nextraInfo = " + networkInfo.getExtraInfo());
        }

        // Each stored IP lookup is shown, passed through IpInfoFormatter, only when its string is
        // non-empty.
        String ipInfo = AppSettings.getIpInfo();
        if (!TextUtils.isEmpty(ipInfo)) {
            info.append("\n\nIpInfo = " + IpInfoFormatter.format(ipInfo));
        }

        String ipApi = AppSettings.getIpApi();
        if (!TextUtils.isEmpty(ipApi)) {
            info.append("\n\nIpApi = " + IpInfoFormatter.format(ipApi));
        }

        info.append("\n\nnot_spend = " + AppSettings.getNotSpend() + " loadFromFirebase = " + AppSettings.isLoadFromFirebase());

        boolean isLoadFromNetwork = Prefs.getInstance().getBoolean("key_load_ads_from_network_6");
        info.append("\nisLoadFromNetwork = " + isLoadFromNetwork);

        // Needed because the adParamKey line below has no leading newline of its own.
        info.append("\n");

        String adParamKey = Prefs.getInstance().getString("key_ad_param_name_6", "");
        info.append("adParamKey = " + adParamKey);

        // A stored -1 makes all three elapsed values -1 without calling getElapsed; the second
        // argument is the unit length in milliseconds: 3600000 for hours, 60000 for minutes and
        // 1000 for seconds.
        long configCachedAt = Prefs.getInstance().getLong("key_ads_config_encode_cache_time_6");
        long cachedHours = configCachedAt == -1L ? -1L : TimeUtils.getElapsed(configCachedAt, 3600 * 1000);
        info.append("\ncachedHours = " + cachedHours);
        long cachedMins = configCachedAt == -1L ? -1L : TimeUtils.getElapsed(configCachedAt, 60 * 1000);
        info.append("\ncachedMins = " + cachedMins);
        long cachedSecs = configCachedAt == -1L ? -1L : TimeUtils.getElapsed(configCachedAt, 1000);
        info.append("\ncachedSecs = " + cachedSecs);

        info.append("\n\nloadFromSource = " + Prefs.getInstance().getString("key_ad_load_from_source_6"));

        // Reuses the same cache timestamp that drives the elapsed values above.
        info.append("\nloadSuccessTime  = " + TimeUtils.formatDateTime(configCachedAt));

        TextView textView = findViewById(Ids.debugInfoText);
        textView.setText(info.toString());

        // Each switch below mirrors one boolean preference key and writes to it on every toggle.
        final Switch switch2 = findViewById(Ids.switchUnblockBan);
        switch2.setChecked(Prefs.getInstance().getBoolean("key_unblock_ban"));
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getInstance().putBoolean("key_unblock_ban", isChecked);
            }
        });

        final Switch allowProxy = findViewById(Ids.switchProxyAllow);
        allowProxy.setChecked(Prefs.getInstance().getBoolean("key_proxy_allow"));
        allowProxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getInstance().putBoolean("key_proxy_allow", isChecked);
            }
        });

        final Switch showLogWindow = findViewById(Ids.switchShowLogWindow);
        showLogWindow.setChecked(Prefs.getInstance().getBoolean("key_enable_show_log_window"));
        showLogWindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getInstance().putBoolean("key_enable_show_log_window", isChecked);
            }
        });

        final Switch showDebugMessage = findViewById(Ids.switchShowDebugToast);
        showDebugMessage.setChecked(Prefs.getInstance().getBoolean("key_show_debug_toast_6"));
        showDebugMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getInstance().putBoolean("key_show_debug_toast_6", isChecked);
            }
        });

        final Switch manualCountry = findViewById(Ids.switchManualCountry);
        // This switch and the next two read and write through AppSettings instead of raw Prefs
        // keys.
        manualCountry.setChecked(AppSettings.isManualCountry());
        manualCountry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setManualCountry(isChecked);
            }
        });

        final Switch loadIpInfo = findViewById(Ids.switchLoadIpInfo);
        loadIpInfo.setChecked(AppSettings.isLoadIpInfo());
        loadIpInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setLoadIpInfo(isChecked);
            }
        });

        final Switch notSpendTime = findViewById(Ids.switchNotSpendTime);
        notSpendTime.setChecked(AppSettings.isNotSpendTime());
        notSpendTime.setOnCheckedChangeListener((buttonView, isChecked) -> applySwitchState(buttonView, isChecked));

        // Removes the stored last-success connect mode; the toast only confirms that the remove
        // call ran.
        findViewById(Ids.clearConnectModeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs.getInstance().remove("pref_last_connect_success_mode_key_3");
                ToastUtils.show("Clear success");
            }
        });

        final EditText countryTestEdit = findViewById(Ids.countryTestEdit);
        // The field is prefilled only when a non-empty test country is stored.
        String countryTest = AppSettings.getUserCountryTest();
        if (!TextUtils.isEmpty(countryTest)) {
            countryTestEdit.setText(countryTest);
        }
        countryTestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit, so every keystroke clears the stored connect mode and saves
            // the trimmed text; clearing the field saves an empty string.
            @Override
            public void afterTextChanged(Editable s) {
                Prefs.getInstance().remove("pref_last_connect_success_mode_key_3");
                String contery = s.toString().trim();
                AppSettings.setUserCountryTest(contery);
            }
        });

        final EditText msgIntervalEdit = findViewById(Ids.msgIntervalEdit);
        // Shows the current interval as a number, which may be -1 after the field has been left
        // empty.
        msgIntervalEdit.setText(String.valueOf(AppSettings.getMsgInterval()));
        msgIntervalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "15" stores 15, empty text stores -1, and non-numeric text such as "1a" makes
                // parseInt throw, which is caught, so the stored value stays unchanged.
                try {
                    String msgInterval = s.toString().trim();
                    if (!TextUtils.isEmpty(msgInterval)) {
                        AppSettings.setMsgInterval(Integer.parseInt(msgInterval));
                    } else {
                        AppSettings.setMsgInterval(-1);
                    }
                } catch (Exception e) {

                }
            }
        });

        this.fixIpInput = findViewById(Ids.fixIpEdit);
        // Prefilled only when a fixed IP is already stored.
        String fixIp = Prefs.getInstance().getString("key_fix_ip");
        if (!TextUtils.isEmpty(fixIp)) {
            this.fixIpInput.setText(fixIp);
        }
        this.fixIpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that fails IpUtils.isValidIp is not written, so the last valid address
                // stays stored.
                String ip = s.toString().trim();
                if (IpUtils.isValidIp(ip)) {
                    Prefs.getInstance().putString("key_fix_ip", ip);
                }
            }
        });

        final Switch switchFixIp = findViewById(Ids.switchFixIp);
        switchFixIp.setChecked(Prefs.getInstance().getBoolean("key_enable_fix_ip"));
        switchFixIp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on needs a stored IP; without one, the switch turns back off
                // and focus moves to the input with an error. Turning it off always writes false.
                String fixIp = Prefs.getInstance().getString("key_fix_ip");
                if (isChecked) {
                    if (!TextUtils.isEmpty(fixIp)) {
                        Prefs.getInstance().putBoolean("key_enable_fix_ip", true);
                    } else {
                        // Unchecking here fires this listener again with isChecked false, and that
                        // call writes false to the enable key.
                        buttonView.setChecked(false);
                        fixIpInput.setError("Please input ip");
                        fixIpInput.requestFocus();
                    }
                } else {
                    Prefs.getInstance().putBoolean("key_enable_fix_ip", false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initView.
        EventHub.getDefault().unregister(this);
    }
}
