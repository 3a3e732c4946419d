/*
 * Shows a debug screen listing install, locale, country, network and ad-config state read from
 * preferences and the system, and lets a tester flip debug flags and enter override values that
 * are written straight back to preferences. setupViews wires the toolbar and the two buttons, then
 * calls initDebugInfo, which builds the static text block and binds each switch and input to its
 * stored value. Last, a flow from the view model is observed and fills a second text view, which
 * is what the copy button puts on the clipboard. The switches and text watchers save as the user
 * changes them, so the screen has no separate save step.
 */
package com.free.allconnect.debug.presentation;

import app.base3.AppPrefs;
import app.ui.binding3.SettingsFormBinding;

import baseutil.AppInfoProvider;
import logging.DebugLogger;
import utils.IpValidator;
import common.PrefsStore;

import formatting.TextFormatter;

import timeutil.TimeUtils;

import viewmodel.DebugInfoViewModel;

import delegates.ViewModelDelegates;

import debugui.Ids;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;

import com.quarato.base.uikit.activity.BaseBindingActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.Lazy;

/**
 * The type Debug info activity.
 */
public class DebugInfoActivity extends BaseBindingActivity<SettingsFormBinding>
        implements View.OnClickListener {
    /**
     * Resolved only on the first getViewModel call, which happens at the end of setupViews.
     */
    private final Lazy<DebugInfoViewModel> viewModel;
    private ProgressBar progressBar;
    TextView infoText;
    Button copyButton;
    /**
     * Preference key shared by the IP text watcher, which writes it, and the fix-IP switch
     * listener, which reads it to decide whether the switch may stay on.
     */
    private static final String PREF_FIX_IP = "key_fix_ip";
    private View unsupportedView;
    /**
     * Kept as a field rather than a local because the fix-IP switch listener uses it later to show
     * an error and move focus.
     */
    private EditText ipInput;

    public DebugInfoActivity() {
        super();
        this.viewModel = ViewModelDelegates.viewModels(this, DebugInfoViewModel.class);
    }

    private DebugInfoViewModel getViewModel() {
        return viewModel.getValue();
    }

    @Override
    public Function1<LayoutInflater, SettingsFormBinding> getBindingInflater() {
        // Handed back as a function so the binding is created from whichever LayoutInflater it is
        // given.
        return SettingsFormBinding::inflate;
    }

    /**
     * Builds one text block from preferences, locale and connectivity state and shows it in the
     * debugInfo view, then binds each switch and input to its stored value. The values are read
     * once here, so the text does not change while the screen stays open.
     */
    private void initDebugInfo() {
        StringBuilder builder = new StringBuilder();

        // Only hours, minutes and seconds are formatted, so the install date itself does not
        // appear in this line.
        builder.append("firstInstallTime = " + TimeUtils.format(
                PrefsStore.getInstance().getLong("key_load_ads_install_time_6"),
                new SimpleDateFormat("HH:mm:ss")));
        builder.append("\n");
        builder.append("installedDays = " + PrefsStore.getInstance().getLong(
                "key_load_ads_install_days_6", 0L));
        builder.append("\n");

        String language = "\nLocale language = " + Locale.getDefault().getLanguage();
        builder.append(language);
        String country = "\nLocale country = " + Locale.getDefault().getCountry();
        builder.append(country);
        String userCountryCode = "\nLocale userCurrentCountryCode = "
                + AppPrefs.getCountryCode();
        builder.append(userCountryCode);
        String userCountryTest = "\nLocale userCountryTest = " + AppPrefs.getUserCountryTest();
        builder.append(userCountryTest);
        String simCountryIso = "\nLocale simCountryIso = " + AppPrefs.getSimCountry();
        builder.append(simCountryIso);
        String ipCountryIso = "\nLocale ipCountryIso = " + AppPrefs.resolveCountry();
        builder.append(ipCountryIso);
        String isDebug = "\nisDebug = " + AppInfoProvider.isDebug();
        builder.append(isDebug);
        builder.append("\nmsg_interval = " + PrefsStore.getInstance().getInt("pref_msg_interval"));
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager) getSystemService("connectivity");
        // Null when there is no connection, which is why capabilities are only looked up for a
        // non-null network.
        Network activeNetwork = manager.getActiveNetwork();

        NetworkCapabilities activeCapabilities =
                activeNetwork != null ? manager.getNetworkCapabilities(activeNetwork) : null;
        if (activeCapabilities != null) {
            // 4 is NetworkCapabilities.TRANSPORT_VPN. The check runs only when there is an active
            // network whose capabilities are still known.
            boolean hasTransportVPN = activeCapabilities.hasTransport(4);
            String vpnLine = "\n\nhasTransportVPN = " + hasTransportVPN + "\n";
            builder.append(vpnLine);
        }

        // Every known network gets its own line, not just the active one; for example a Wi-Fi
        // network and a VPN network give one false and one true line, in the order the system
        // returns them.
        Network[] allNetworks = manager.getAllNetworks();

        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // A network that disconnected meanwhile has no capabilities and no line.
            if (capabilities == null) {
                continue;
            }
            boolean hasTransport = capabilities.hasTransport(4);
            builder.append("\nnetwork = " + hasTransport);
        }

        // Null with no active connection, and then the whole network type block is left out.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            String networkType = "\n\nnetworkType = " + activeNetworkInfo.getType()
                    + " networkTypeName = " + activeNetworkInfo.getTypeName();
            builder.append(networkType);
            String subNetworkType = "\nsubNetworkType = " + activeNetworkInfo.getSubtype()
                    + " subNetworkTypeName = " + activeNetworkInfo.getSubtypeName();
            builder.append(subNetworkType);
            builder.append("\nextraInfo = " + activeNetworkInfo.getExtraInfo());
        }

        // Each stored IP lookup reply is shown only when non-empty and is passed through
        // TextFormatter first; a null or empty string leaves its section out.
        String ipInfo = AppPrefs.getLastIpInfoJson();
        if (!TextUtils.isEmpty(ipInfo)) {
            builder.append("\n\nIpInfo = " + TextFormatter.format(ipInfo));
        }

        String ipApi = AppPrefs.getLastIpApiJson();
        if (!TextUtils.isEmpty(ipApi)) {
            builder.append("\n\nIpApi = " + TextFormatter.format(ipApi));
        }

        String notSpend = "\n\nnot_spend = " + AppPrefs.isNotSpend() + " loadFromFirebase = "
                + AppPrefs.isNotSpendLoadSuccess();
        builder.append(notSpend);
        String loadFromNetwork = "\nisLoadFromNetwork = " + PrefsStore.getInstance().getBoolean(
                "key_load_ads_from_network_6") + "\n";
        builder.append(loadFromNetwork);
        String adParamKey = "adParamKey = "
                + PrefsStore.getInstance().getString("key_ad_param_name_6", "");
        builder.append(adParamKey);
        // A stored -1 is printed as -1 in all three elapsed lines instead of being measured. Each
        // elapsedUnits call gets the milliseconds in one unit: 1000 * 60 * 60 = 3,600,000 for
        // hours, 60,000 for minutes and 1,000 for seconds.
        long cachedSavedTime = PrefsStore.getInstance().getLong(
                "key_ads_config_encode_cache_time_6");
        String cachedHours = "\ncachedHours = " + (cachedSavedTime == -1L ? -1L
                : TimeUtils.elapsedUnits(cachedSavedTime, 1000 * 60 * 60));
        builder.append(cachedHours);
        String cachedMins = "\ncachedMins = " + (cachedSavedTime == -1L ? -1L
                : TimeUtils.elapsedUnits(cachedSavedTime, 1000 * 60));
        builder.append(cachedMins);
        String cachedSeconds = "\ncachedSecs = "
                + (cachedSavedTime == -1L ? -1L : TimeUtils.elapsedUnits(cachedSavedTime, 1000));
        builder.append(cachedSeconds);
        String fromSource = "\n\nloadFromSource = " + PrefsStore.getInstance().getString(
                "key_ad_load_from_source_6");
        builder.append(fromSource);
        // Unlike the elapsed lines above, this passes cachedSavedTime to toDateString without the
        // -1 check.
        String loadSuccessTime = "\nloadSuccessTime  = " + TimeUtils.toDateString(
                cachedSavedTime);
        builder.append(loadSuccessTime);
        // Fills the debugInfo view; the infoText view is filled separately, by the view model
        // observer in setupViews.
        TextView textView = findViewById(Ids.debugInfo);
        textView.setText(builder.toString());

        // Each switch below is set from its stored flag before its listener is attached, so
        // setting the initial state does not write anything back.
        Switch unblockBanSwitch = findViewById(Ids.unblockBanSwitch);
        unblockBanSwitch.setChecked(PrefsStore.getInstance().getBoolean(
                "key_unblock_ban"));
        unblockBanSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsStore.getInstance().putBoolean("key_unblock_ban", b);
            }
        });

        Switch proxyAllowSwitch = findViewById(Ids.proxyAllowSwitch);
        proxyAllowSwitch.setChecked(PrefsStore.getInstance().getBoolean(
                "key_proxy_allow"));
        proxyAllowSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsStore.getInstance().putBoolean("key_proxy_allow", b);
            }
        });

        Switch logWindowSwitch = findViewById(Ids.logWindowSwitch);
        logWindowSwitch.setChecked(PrefsStore.getInstance().getBoolean(
                "key_enable_show_log_window"));
        logWindowSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsStore.getInstance().putBoolean("key_enable_show_log_window", b);
            }
        });

        Switch debugToastSwitch = findViewById(Ids.debugToastSwitch);
        debugToastSwitch.setChecked(
                PrefsStore.getInstance().getBoolean("key_show_debug_toast_6"));
        debugToastSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsStore.getInstance().putBoolean("key_show_debug_toast_6", b);
            }
        });

        Switch loadTestAdsSwitch = findViewById(Ids.loadTestAdsSwitch);
        // These three switches read and write through AppPrefs accessors instead of raw preference
        // keys.
        loadTestAdsSwitch.setChecked(AppPrefs.isLoadTestAds());
        loadTestAdsSwitch.setOnCheckedChangeListener((compoundButton, b) ->
                AppPrefs.setLoadTestAds(b));

        Switch languageChangeSwitch = findViewById(Ids.languageChangeSwitch);
        languageChangeSwitch.setChecked(AppPrefs.isLanguageChangeAdLoad());
        languageChangeSwitch.setOnCheckedChangeListener((compoundButton, b) ->
                AppPrefs.setForceLoadAdParamWhenLanguageChange(b));

        Switch longPressSwitch = findViewById(Ids.longPressSwitch);
        longPressSwitch.setChecked(AppPrefs.isLongPressAdsStatus());
        longPressSwitch.setOnCheckedChangeListener((compoundButton, b) ->
                AppPrefs.setLongPressAdsStatus(b));

        // Removes the remembered last successful connect mode; the country field below clears the
        // same key on every edit.
        findViewById(Ids.clearConnectModeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                PrefsStore.getInstance().remove("pref_last_connect_success_mode_key_3");
                DebugLogger.log("Clear success");
            }
        });

        // The field is filled before its watcher is added, so the initial text does not trigger a
        // write; it is filled only when a non-empty region is stored.
        EditText editText = findViewById(Ids.countryInput);
        String region = AppPrefs.getUserCountryTest();
        if (!TextUtils.isEmpty(region)) {
            editText.setText(region);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every keystroke: each change clears the stored connect mode and saves
                // the trimmed text, so deleting all characters saves an empty country string.
                PrefsStore.getInstance().remove("pref_last_connect_success_mode_key_3");
                AppPrefs.setUserCountryTest(editable.toString().trim());
            }
        });

        EditText msgEditText = findViewById(Ids.msgInput);
        // Filled before the watcher is added, so showing the current value does not write it back.
        msgEditText.setText(String.valueOf(AppPrefs.getShowMsgIntervalDebug()));
        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is not a whole int, such as 1.5 or a number past Integer.MAX_VALUE,
                // throws NumberFormatException; it is caught here, so the previously stored
                // interval stays.
                try {
                    String input = editable.toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        int value = Integer.parseInt(input);
                        AppPrefs.setShowMsgIntervalDebug(value);
                    } else {
                        // An emptied field stores -1 instead of keeping the old interval.
                        AppPrefs.setShowMsgIntervalDebug(-1);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Assigned before the fix-IP switch listener is attached, so the field is already set by
        // the time that listener can run.
        ipInput = findViewById(Ids.ipInput);
        String inputText = PrefsStore.getInstance()
                .getString(PREF_FIX_IP);
        if (!TextUtils.isEmpty(inputText)) {
            ipInput.setText(inputText);
        }

        ipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String ipText = editable.toString().trim();
                // Partial addresses typed on the way to a full one fail validation and are not
                // saved, so the last valid address stays stored; clearing the field does not
                // remove it either.
                if (IpValidator.isValid(ipText)) {
                    PrefsStore.getInstance().putString(
                            DebugInfoActivity.PREF_FIX_IP, ipText);
                }
            }
        });

        Switch enableFixIpSwitch = findViewById(Ids.fixIpSwitch);
        enableFixIpSwitch.setChecked(PrefsStore.getInstance().getBoolean(
                "key_enable_fix_ip"));
        enableFixIpSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Read when the switch is toggled, so an address the watcher saved while the
                // screen was open is seen.
                String fixIp = PrefsStore.getInstance().getString(
                        DebugInfoActivity.PREF_FIX_IP);

                if (b) {
                    // Only enable the fixed IP once an address has been saved
                    if (!TextUtils.isEmpty(fixIp)) {
                        PrefsStore.getInstance().putBoolean(
                                "key_enable_fix_ip", true);
                    } else {
                        // The switch is turned back off, which stores false. The prompt appears on
                        // the address field and moves focus there.
                        compoundButton.setChecked(false);
                        DebugInfoActivity.this.ipInput.setError("Please input ip");
                        DebugInfoActivity.this.ipInput.requestFocus();
                    }
                } else {
                    PrefsStore.getInstance().putBoolean("key_enable_fix_ip", false);
                }

            }
        });
    }

    @Override
    public void setupViews() {
        // The up arrow's click finishes the activity directly through the navigation listener
        // below.
        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        ActionBar appCompatActionBar = getSupportActionBar();
        if (appCompatActionBar != null) {
            appCompatActionBar.setDisplayHomeAsUpEnabled(true);
            appCompatActionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                DebugInfoActivity.this.finish();
            }
        });
        // Both buttons share this activity as their click listener, and onClick tells them apart
        // by view id.
        this.unsupportedView = this.findViewById(Ids.unsupportedButton);
        this.unsupportedView.setOnClickListener(this);
        this.progressBar = this.findViewById(Ids.progressBar);
        this.infoText = this.findViewById(Ids.infoText);
        this.copyButton = this.findViewById(Ids.copyButton);
        this.copyButton.setOnClickListener(this);
        // Runs after the views above are looked up; it also sets the ipInput field that the fix-IP
        // switch listener relies on.
        this.initDebugInfo();
        // The view model's flow is turned into LiveData observed with this activity as lifecycle
        // owner, so updates reach infoText only while the activity is at least started and stop
        // once it is destroyed.
        LiveData uiItemsLiveData = FlowLiveDataConversions
                .asLiveData(this.getViewModel().getDebugText());
        TextView infoTextView = this.infoText;
        uiItemsLiveData.observe(this, value -> infoTextView.setText((CharSequence) value));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.unsupportedButton) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "Not supported after ads refactor", 0).show();
        }

        // Copies whatever the view model last put in infoText, not the debugInfo block built by
        // initDebugInfo; "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        if (id == Ids.copyButton) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("text", this.infoText.getText());
            clipboard.setPrimaryClip(clip);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
