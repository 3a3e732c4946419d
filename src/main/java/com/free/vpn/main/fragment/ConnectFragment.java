/*
 * Drives the main connect screen, from a button tap to a running or stopped VPN, showing ads along
 * the way. A tap in the DISABLED state runs prepareVpnService, which checks the network and VPN
 * consent (request 2000). onActivityResult then calls startConnectionFlow, which picks the VIP or
 * current server, pings first through the bound LoadDataService when needed, and calls
 * connectToServer. That method tries a connect ad and, if one shows, delays startConnect by 2
 * seconds. startConnect hands the server data to AllConnectService. Connection state comes back as
 * EventBus events and is redrawn by updateStatusText. Disconnect goes through a dialog and then a
 * report that shows either the rate dialog, an ad or MeldaZo. The service binding lives from
 * onCreate to onDestroy; EventBus registration lives from onCreateView to onDestroyView.
 */
package com.free.vpn.main.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.free.ads.callback.AdShowListener;
import com.free.allconnect.ConnectManager;
import com.free.allconnect.base.BaseStateFragment;
import com.free.allconnect.bean.ServerBean;
import com.free.allconnect.event.ConnectionEvent;
import com.free.allconnect.event.ConnectionFailedEvent;
import com.free.allconnect.event.PingFinishedEvent;
import com.free.allconnect.logger.LoggerActivity;
import com.free.allconnect.service.AllConnectService;
import com.free.allconnect.service.AllStateService;
import com.free.allconnect.service.LoadDataService;
import com.free.base.AppState;
import com.free.base.BaseConfig;
import com.free.base.analytics.AnalyticsHelper;
import com.free.base.dialog.BaseDialog;
import com.free.base.dialog.DialogHelper;
import com.free.base.helper.util.NetworkUtils;
import com.free.base.helper.util.PrefsHelper;
import com.free.base.helper.util.ToastHelper;
import com.free.base.helper.util.Utils;
import com.free.vpn.VpnConfig;
import com.free.vpn.config.ServerListTabActivity;
import com.free.vpn.dialog.DisconnectDialog;
import com.free.vpn.helper.ConnectHelper;
import com.free.vpn.iap.IapActivity;
import com.free.vpn.iap.IapPromotionView;
import com.free.vpn.iap.IapSubscriptionHelper;
import com.free.vpn.main.ConnectFailedActivity;
import com.free.vpn.main.MeldaZoActivity;
import com.free.vpn.view.ConnectButton;
import com.free.vpn.view.ConnectModeAutoView;

import de.blinkt.openvpn.R;

import logging.util.core.DebugLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectFragment extends BaseStateFragment implements
        View.OnClickListener,
        ConnectModeAutoView.OnModeListener,
        View.OnLongClickListener {

    private ConnectButton connectButton;

    private ConnectModeAutoView modeView;

    private IapPromotionView promotionView;
    private ImageView flagImage;
    private TextView statusText;
    private View connectClickView;

    private OnConnectFragmentActionListener listener;

    private Handler handler = new Handler();
    /**
     * True while a connect ad from connectToServer is on screen. updateStatusText then skips
     * opening MeldaZo on CONNECTED, and the ad's close listener opens it instead.
     */
    private boolean connectAdShowing;

    private DisconnectDialog disconnectDialog;
    private LoadDataService loadDataService;
    /**
     * Makes onDestroy unbind only once, and only after the bind in onCreate.
     */
    private boolean loadDataServiceBound;

    /**
     * Used only for a VIP server with an active subscription; it reads the VIP server again when
     * the ping finishes.
     */
    private LoadDataService.DataLoadListener requestedServerPingListener = new LoadDataService.DataLoadListener() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onPingFinished() {
            DebugLog.d("onPingFinished");
            connectToServer(ConnectManager.getInstance().getVipServer());
        }

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void onLoadFailed() {

        }
    };

    /**
     * Used for every other case; it connects to whatever current server ConnectManager holds once
     * the ping ends.
     */
    private LoadDataService.DataLoadListener currentServerPingListener = new LoadDataService.DataLoadListener() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onPingFinished() {
            DebugLog.d("onPingFinished");
            connectToServer(ConnectManager.getInstance().getCurrentServer());
        }

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void onLoadFailed() {

        }
    };

    /**
     * loadDataService stays null until the bind completes; startConnectionFlow quietly does
     * nothing during that window.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LoadDataService.LocalBinder binder = (LoadDataService.LocalBinder) service;
            loadDataService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            loadDataService = null;
        }
    };

    private void openServerList(boolean isCloseAdShowing) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ServerListTabActivity.class);
            intent.putExtra("key_extra_show_close_ad", isCloseAdShowing);
            // Started from the activity, so result 2017 reaches the host activity first;
            // onActivityResult below sees it only if it is passed on.
            activity.startActivityForResult(intent, 2017);
        }
    }

    private void showError(int msgId) {
        if (isAdded()) {
            DialogHelper.showMessage(getActivity(), R.string.vpn_not_supported_title, msgId, false);
        }
    }

    /**
     * If the server-list ad shows, the list opens on ad close with false; if not, it opens at once
     * with true. So showAd returning true leads to waiting for onAdClosed.
     */
    private void openServerListWithAd() {
        boolean showReconnectAd = true;
        if (VpnConfig.SERVER_LIST_AD_ENABLED.booleanValue()) {
            showReconnectAd = !com.free.ads.AdsManager.getInstance().showAd(
                    "vpn_msg",
                    new AdShowListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdClosed() {
                            openServerList(false);
                        }
                    }
            );
        }

        if (showReconnectAd) {
            openServerList(true);
        }
    }

    private void startConnect(ServerBean bean) {
        // A null server means nothing to connect to: the state goes back to DISABLED and the
        // failure screen opens.
        if (bean != null) {
            Bundle config = new Bundle();
            config.putString("bundle_host", bean.getHost());
            config.putString("bundle_seeds", bean.getSeeds());
            config.putString("bundle_pwd", bean.getPassword());
            config.putString("bundle_country_code", bean.getCountry());
            config.putString("bundle_country_name", bean.getCountryName());
            // Ports are wrapped in new ArrayLists because the Bundle API takes ArrayList.
            config.putIntegerArrayList("bundle_tcp_ports",
                    new ArrayList<Integer>(ConnectManager.getInstance().getTcpPorts()));
            config.putIntegerArrayList("bundle_udp_ports",
                    new ArrayList<Integer>(ConnectManager.getInstance().getUdpPorts()));

            String currentConnectMode = ConnectManager.getInstance().getConnectMode();
            DebugLog.d("currentConnectMode = " + currentConnectMode);
            AllConnectService.startConnect(config, currentConnectMode);

            AnalyticsHelper.logEvent("ClickConnectStart");

        } else {
            updateConnectState(AllStateService.ConnectState.DISABLED);
            FragmentActivity activity = getActivity();
            if (isAdded() && activity != null) {
                ConnectFailedActivity.launch(activity);
            }
        }
    }

    private void updateStatusText(boolean byInit) {
        // Nothing is drawn before the state service has delivered a state.
        if (this.connectStatus == null) return;

        DebugLog.d("connectionStatus = " + this.connectStatus + " isConnectingVPN = " + ConnectManager.getInstance().isConnectingVpn() + " init = " + byInit);

        switch (this.connectStatus) {
            case SELECTING:
                this.connectButton.setSelecting();
                this.statusText.setText(R.string.vpn_state_selecting);
                break;
            case DISABLED:
                // byInit is true only from onStateServiceConnected. The initial draw shows the
                // default button, while a live DISABLED event shows the disabled look unless
                // ConnectManager still reports a connection in progress.
                if (byInit) {
                    this.connectButton.setDefault();
                } else {
                    if (!ConnectManager.getInstance().isConnectingVpn()) {
                        this.connectButton.setDisable();
                    }
                }
                this.statusText.setText(R.string.vpn_state_default);
                break;
            case CONNECTING:
                this.connectButton.setConnecting();
                this.statusText.setText(R.string.vpn_state_connecting);
                break;
            case CONNECTED:
                this.connectButton.setConnected();
                this.statusText.setText(R.string.vpn_state_connected);
                // MeldaZo and the success event run only on a live transition, not when the screen
                // first reads an already connected state. They also need the app active and the
                // fragment attached.
                if (!byInit) {
                    if (AppState.isActive()) {
                        if (getContext() != null) {
                            if (!connectAdShowing) {
                                openMeldaZo("action_start", true);
                            }
                            AnalyticsHelper.logEvent("BelnoViaSuccess");
                        }
                    }
                }
                break;
            case DISCONNECTING:
                // While a connection is still in progress, the DISCONNECTING state leaves the
                // button and text unchanged.
                if (!ConnectManager.getInstance().isConnectingVpn()) {
                    this.connectButton.setDisconnecting();
                    this.statusText.setText(R.string.vpn_state_disconnecting);
                }
                break;
            case TESTING:
                this.connectButton.setTesting();
                this.statusText.setText(R.string.vpn_state_testing);
                break;
            // The default branch covers LOADING and any other state with the loading look.
            default:
                this.connectButton.setLoading();
                this.statusText.setText(R.string.vpn_state_loading);
                break;
        }
    }

    private void refreshCountryFlag() {
        try {
            ServerBean currentServer = ConnectManager.getInstance().getCurrentServer();
            // A selected VIP server wins over the current server for the flag; errors are
            // swallowed so a flag problem cannot break onResume.
            if (ConnectManager.getInstance().isVipServer()) {
                currentServer = ConnectManager.getInstance().getVipServer();
            }

            if (currentServer != null) {
                currentServer.inflateCountryFlag(flagImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void openMeldaZo(String connectAction, boolean isDisconnectAdShowing) {
        Context context = getContext();
        // Does nothing once the fragment is detached and has no context.
        if (context != null) {
            MeldaZoActivity.launch(context, connectAction, isDisconnectAdShowing);
        }
    }

    private void startConnectionFlow() {
        ServerBean server = ConnectManager.getInstance().getCurrentServer();
        ServerBean serverPaid = ConnectManager.getInstance().getVipServer();

        // Both servers are read first, but nothing happens while the data service is unbound, and
        // the button keeps its current state.
        if (this.loadDataService == null) {
            return;
        }

        try {
            // The VIP server is used only with a subscription; a VIP selection without one falls
            // back to the current server.
            if (ConnectManager.getInstance().isVipServer() && IapSubscriptionHelper.isSubscribed()) {
                if (!ConnectManager.getInstance().isPingNeeded()) {
                    connectToServer(serverPaid);
                } else {
                    // The connection continues in requestedServerPingListener.onPingFinished;
                    // LOADING is shown only if the state service is bound.
                    this.loadDataService.startPing(requestedServerPingListener);
                    if (this.stateService == null) {
                        return;
                    }
                    this.stateService.setConnectState(AllStateService.ConnectState.LOADING);
                }
            } else {
                if (!ConnectManager.getInstance().isPingNeeded()) {
                    connectToServer(server);
                } else {
                    this.loadDataService.startPing(currentServerPingListener);
                    if (this.stateService == null) {
                        return;
                    }
                    this.stateService.setConnectState(AllStateService.ConnectState.LOADING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showLong(R.string.vpn_loading_error);

        }
    }

    public void connectToServer(ServerBean bean) {
        // The full-screen "vpn_conn" ad is tried first; "vpn_msg" is tried only if it did not
        // show. For example, vpn_conn returning false and vpn_msg returning true still takes the
        // delayed path.
        boolean needShowConnectAd = com.free.ads.AdsManager.getInstance().showAd(
                "vpn_conn",
                new AdShowListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                        ConnectFragment.this.connectAdShowing = false;
                        if (isVpnConnected()) {
                            ConnectFragment.this.openMeldaZo("action_start", false);
                        }
                    }
                }
        );

        if (!needShowConnectAd) {
            needShowConnectAd = com.free.ads.AdsManager.getInstance().showAd(
                    "vpn_msg",
                    new AdShowListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdClosed() {
                            ConnectFragment.this.connectAdShowing = false;
                            if (isVpnConnected()) {
                                ConnectFragment.this.openMeldaZo("action_start", false);
                            }
                        }
                    }
            );
        }

        this.connectAdShowing = needShowConnectAd;
        if (needShowConnectAd) {
            updateConnectState(AllStateService.ConnectState.CONNECTING);

            // The click view is disabled for the 2000 ms delay so a second tap cannot start
            // another connection before startConnect runs.
            connectClickView.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectClickView.setEnabled(true);
                    DebugLog.d("start delay vpn service...");
                    startConnect(bean);
                }
            }, 2000);
        } else {
            startConnect(bean);
        }
    }

    public void prepareVpnService() {
        ConnectHelper.refresh();

        // Without a network the attempt stops at once and returns to DISABLED.
        if (!NetworkUtils.isConnected()) {
            updateConnectState(AllStateService.ConnectState.DISABLED);
            ToastHelper.showShort(R.string.no_available_network);
            AnalyticsHelper.logEvent("ClickConnectNoNetwork");
            return;
        }

        Intent vpnIntent;
        try {
            // Returns an intent when the user must grant VPN permission, and null when it is
            // already granted. The exception path is reported as the lockdown message.
            vpnIntent = VpnService.prepare(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            updateConnectState(AllStateService.ConnectState.DISABLED);
            showError(R.string.vpn_not_supported_during_lockdown);
            return;
        }

        DebugLog.d("VpnService prepare = " + vpnIntent);
        if (vpnIntent != null) {
            try {
                // Result 2000 goes to the activity, like 2017; onActivityResult continues the flow
                // on RESULT_OK.
                getActivity().startActivityForResult(vpnIntent, 2000);
            } catch (Exception e) {
                e.printStackTrace();
                updateConnectState(AllStateService.ConnectState.DISABLED);
                showError(R.string.vpn_not_supported);
            }
        } else {
            // Permission is already granted, so the result handler is called directly to go on as
            // if the user had approved.
            this.onActivityResult(2000, Activity.RESULT_OK, null);
        }
    }

    public void showDisconnectDialog(final boolean showAds) {
        AnalyticsHelper.logEvent("ClickDisconnect");

        // showAds is true for a tap on the connected button and false for onDisconnectRequest,
        // which also skips the report.
        if (showAds) {
            com.free.ads.AdsManager.getInstance().preloadDisconnectAds();
        }

        // A dialog still showing is dismissed so only one dialog owns the listener below.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }

        disconnectDialog = DisconnectDialog.show(getActivity(), R.string.disconnect_dialog_title);
        disconnectDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                AnalyticsHelper.logEvent("ClickDisconnectDialogOK");
                boolean isDialogShowingAds = disconnectDialog.isShowingAds();
                DebugLog.d("dialogShowingAds = " + isDialogShowingAds);
                // When the dialog is showing an ad, the stop waits 2000 ms with the DISCONNECTING
                // state shown.
                if (isDialogShowingAds) {
                    updateConnectState(AllStateService.ConnectState.DISCONNECTING);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.d("do stop vpn service...");
                            AllConnectService.stopConnect(Utils.getApp());
                            showDisconnectReport(showAds);
                        }
                    }, 2000);
                } else {
                    AllConnectService.stopConnect(Utils.getApp());
                    showDisconnectReport(showAds);
                }
            }
        });
        AnalyticsHelper.logEvent("ClickDisconnectDialogShow");
    }

    private void showDisconnectReport(final boolean showAds) {
        if (showAds) {
            // Runs 300 ms later; the isAdded and context checks cover the fragment going away
            // during that delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //当activity不显示的时候，不做任何处理
                    if (!isAdded()) {
                        return;
                    }

                    Context context = getContext();
                    if (context == null) {
                        return;
                    }

                    boolean checkNeedRate = BaseConfig.getInstance().checkNeedRate();
                    long connectSeconds = ConnectManager.getInstance().getConnectSeconds();

                    DebugLog.d("checkNeedRate = " + checkNeedRate + " connectSeconds = " + connectSeconds);

                    // The rate dialog needs the rate check to pass and more than 600 seconds
                    // connected. 601 seconds with the check true opens it, while 600 seconds falls
                    // through to the ads.
                    if (checkNeedRate && connectSeconds > 10 * 60) {
                        if (listener != null) {
                            listener.showRateDialog();
                        }
                    } else {
                        // 无需好评，断开时展示全屏广告
                        boolean showStopAdSuccess = com.free.ads.AdsManager.getInstance().showAd(
                                "vpn_conn",
                                new DisconnectAdListener(ConnectFragment.this)
                        );

                        if (!showStopAdSuccess) {
                            //无法展示断开全屏，展示消息流广告
                            showStopAdSuccess = com.free.ads.AdsManager.getInstance().showAd(
                                    "vpn_msg",
                                    new DisconnectMsgAdListener(ConnectFragment.this)
                            );
                        }

                        //如果无广告展示成功，则继续后续逻辑
                        if (!showStopAdSuccess) {
                            openMeldaZo("action_stop", true);
                        }
                    }
                    AnalyticsHelper.logEvent("ShowDisconnectReport");
                }
            }, 150 * 2);
        }
    }

    public void refreshPromotion() {
        if (promotionView != null) {
            promotionView.hideIfVip();
        }
    }

    @Override
    public void onDisconnectRequest() {
        // This disconnect path shows no ads and no report.
        showDisconnectDialog(false);
    }

    @Override
    public void onModeChanged(String sharedMode) {
    }

    @Override
    protected void onStateServiceConnected() {
        if (isAdded()) {
            // byInit true draws the current state without the CONNECTED side effects.
            updateStatusText(true);
            modeView.setConnectStatus(this.connectStatus);
        }
    }

    @Override
    protected void onStateServiceDisconnected() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.d("requestCode = " + requestCode + " resultCode = " + resultCode);
        // 2000 is the VPN permission request; 2017 is the server list.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                startConnectionFlow();
            } else {
                updateConnectState(AllStateService.ConnectState.DISABLED);
            }
        } else if (requestCode == 2017) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isVipServer = ConnectManager.getInstance().isVipServer();
                if (isVipServer) {
                    // A VIP pick without a subscription opens the purchase page and does not
                    // connect.
                    boolean showIapPage = !IapSubscriptionHelper.isSubscribed();
                    if (showIapPage) {
                        Context context = getContext();
                        if (context != null) {
                            IapActivity.start(context, "billing_iap_page_enter_from_home");
                        }
                    } else {
                        onServerSelected();
                        // After onServerSelected, the connect starts 300 ms later through the
                        // normal permission path.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prepareVpnService();
                            }
                        }, 300);
                    }
                } else {
                    onServerSelected();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareVpnService();
                        }
                    }, 300);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnConnectFragmentActionListener) {
            listener = (OnConnectFragmentActionListener) context;
        } else {
            // The host activity must implement the listener, since showDisconnectReport calls
            // showRateDialog on it.
            throw new RuntimeException(context.toString() + " must implement OnConnectFragmentActionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_click_view:
                // On the connect button, DISABLED starts a connection, CONNECTING cancels it,
                // CONNECTED asks to disconnect and SELECTING resets to DISABLED. LOADING, TESTING
                // and DISCONNECTING ignore the tap.
                if (this.connectStatus == AllStateService.ConnectState.DISABLED) {
                    com.free.ads.AdsManager.getInstance().preloadConnectAds();
                    prepareVpnService();
                } else if (this.connectStatus == AllStateService.ConnectState.CONNECTING) {
                    // 确定取消当前正在连接的VPN连接
                    AllConnectService.cancelConnect(getActivity());
                } else if (this.connectStatus == AllStateService.ConnectState.CONNECTED) {
                    showDisconnectDialog(true);
                } else if (this.connectStatus == AllStateService.ConnectState.SELECTING) {
                    updateConnectState(AllStateService.ConnectState.DISABLED);
                }
                break;
            case R.id.server_list_view:
                // The server list stays closed during a connection attempt.
                if (this.connectStatus == AllStateService.ConnectState.CONNECTING) {
                    ToastHelper.showLong(R.string.refresh_server_tip);
                } else {
                    // 开启服务列表Activity
                    openServerListWithAd();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionError(ConnectionFailedEvent event) {
        DebugLog.d("ConnectFragment-ConnectionFailedEvent");

        // Failure events that arrive while ConnectManager still reports a connection in progress
        // are ignored.
        if (!ConnectManager.getInstance().isConnectingVpn()) {
            ConnectFailedActivity.launchForResult(getActivity());

            AnalyticsHelper.logEvent("BelnoViaFailed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d("ConnectFragment onCreate");
        getArguments();

        Intent intent = new Intent(getActivity(), LoadDataService.class);
        // The bind goes through the application context; onDestroy must unbind on that same
        // context for the unbind to match.
        getActivity().getApplicationContext()
                .bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        loadDataServiceBound = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_layout, container, false);

        connectButton = view.findViewById(R.id.connect_button_view);

        connectClickView = view.findViewById(R.id.connect_click_view);
        connectClickView.setOnClickListener(this);
        connectClickView.setOnLongClickListener(this);

        promotionView = view.findViewById(R.id.iap_promotion_view);

        modeView = view.findViewById(R.id.vpn_connect_mode_view);
        modeView.setListener(this);

        // Registered with the view because the handlers touch views; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        view.findViewById(R.id.server_list_view).setOnClickListener(this);

        flagImage = view.findViewById(R.id.current_server_flag_iv);
        statusText = view.findViewById(R.id.connect_status_view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only if the bind was made in onCreate.
        if (loadDataServiceBound) {
            loadDataServiceBound = false;
            getActivity().getApplicationContext().unbindService(serviceConnection);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PingFinishedEvent event) {
        // A finished ping may have changed the chosen server, so the flag is redrawn.
        refreshCountryFlag();
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.connect_click_view:
                // The log window opens only when the preference is enabled; returning true
                // consumes the long press either way.
                if (PrefsHelper.getInstance().getBoolean("key_enable_show_log_window")) {
                    LoggerActivity.start(getContext());
                }
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag, mode and promotion are refreshed on each resume, since a server pick or purchase
        // may have happened on another screen.
        refreshCountryFlag();

        if (modeView != null) {
            modeView.refresh();
        }

        if (promotionView != null) {
            promotionView.hideIfVip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChange(ConnectionEvent event) {
        DebugLog.d("connectionStatus = " + this.connectStatus);

        // 更新已连接的VPN状态
        updateStatusText(false);
        modeView.setConnectStatus(this.connectStatus);
        if (isVpnConnected()) {
            ConnectHelper.refresh();
        }
    }

    /**
     * Implemented by the host activity, as onAttach enforces; used only to show the rate dialog
     * after a long session.
     */
    public interface OnConnectFragmentActionListener {
        void showRateDialog();
    }
}
