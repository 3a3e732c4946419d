/*
 * An Android foreground service that loads an encoded server configuration, applies it, pings
 * every server and picks the fastest one. onStartCommand hands the intent's action to
 * handleIntent, which either reuses the response stored in SpUtils while it is fresh or requests
 * every configured URL. The first response accepted sets loadFinished, and a watchdog falls back
 * to the stored copy after 10 s. applyServerResponse pushes settings into ServerManager and
 * RemoteConfig, and applyCachedServers fills servers and vipServers (guarded by their own
 * monitors) before startPing. Ping tasks report to timeoutHandler tagged with pingRound;
 * finishPing runs when all tasks are done or after 15 s, selects the current servers and stops the
 * service.
 */
package com.free.allconnect.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.f0_2;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import com.free.allconnect.bean.InitResponse;
import com.free.allconnect.bean.ServerBean;
import com.free.allconnect.event.PingFinishedEvent;

import api.ServerListUrls;

import appconfig.AppConfig;

import codec.ResponseCodec;

import foreground.ForegroundNotifications;
import foreground.NotificationUpdater;

import http.HttpLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import json.JsonParser;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import launcher.ServiceLauncher;

import logging.Logger;

import notification.ChannelIdProvider;
import notification.NotificationStyleProvider;

import notificationstyle.NotificationStyle;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

import ping.ServerPinger;

import remoteconfig.RemoteConfig;

import security.SignatureUtils;

import serverlist.ServerManager;

import state.DataLoaded;
import state.LoadingFromNetwork;
import state.PingFinished;
import state.PingStarted;

import store.LoadStateStore;
import store.PingStateStore;

import time.TimeUtils;

import util.AppUtils;
import util.SpUtils;

public class LoadDataService extends Service {
    /**
     * Pool sizes scale with the core count; for example, 4 cores give 9 core threads and up to 33
     * threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = (CPU_COUNT * 2 + 1);
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 8 + 1);
    private NotificationUpdater foregroundTask;
    private final List listeners;
    /**
     * Set true by the first applied response and reset by loadFromNetwork. onSuccess,
     * applyServerResponse and the load watchdog check it, so later responses are ignored.
     */
    private boolean loadFinished;
    /**
     * Start point for the 10 s load watchdog and for the load times that are logged and stored.
     */
    private long loadStartTime;
    /**
     * Number of ping tasks in the current round, that is the size of servers plus vipServers when
     * startPing ran.
     */
    private int pingCount;
    private ExecutorService pingExecutor;
    /**
     * Completed tasks in the current round. It is only changed inside the handler, so increments
     * are serialized on one thread.
     */
    private int pingProgress;
    /**
     * Incremented by each startPing. Tasks copy it, so completions from a replaced round can be
     * told apart.
     */
    private int pingRound;
    /**
     * Used for the 15 s ping watchdog and for the stored ping_cost_time.
     */
    private long pingStartTime;
    private RejectedExecutionHandler rejectHandler;
    private ThreadFactory threadFactory;
    /**
     * Message codes: 0 means a ping task finished (arg1 holds its round), 1 is the load watchdog
     * and 2 is the ping watchdog. The no-argument Handler binds to the looper of the thread that
     * constructs the service.
     */
    protected Handler timeoutHandler;
    private final List vipServers;
    /**
     * Shared by every executor that startPing creates. With no capacity, each execute either hands
     * the task to a thread or starts a new one up to the maximum.
     */
    private BlockingQueue workQueue;
    private final List servers;
    /**
     * Bound clients receive only this empty binder.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Each injected dependency is resolved from Koin on its first getValue.
     */
    private final Lazy responseParser = KoinJavaComponent.inject(JsonParser.class);
    private final Lazy stateDispatcher = KoinJavaComponent.inject(LoadStateStore.class);
    private final Lazy settingsProvider = KoinJavaComponent.inject(NotificationStyleProvider.class);
    private final Lazy urlProvider = KoinJavaComponent.inject(ServerListUrls.class);
    private final Lazy pingStateStore = KoinJavaComponent.inject(PingStateStore.class);
    private final Lazy channelNameProvider = KoinJavaComponent.inject(ChannelIdProvider.class);
    private final Lazy notificationManager = KoinJavaComponent.inject(NotificationManagerCompat.class);
    private final Lazy coroutineScope = KoinJavaComponent.inject(CoroutineScope.class);

    /**
     * One task per server bean. ServerPinger.ping writes the measured time into the bean, which
     * finishPing later hands to ServerManager.
     */
    private class PingRunnable implements Runnable {
        private ServerBean bean;
        // The ping round this task belongs to; completions from an earlier round are ignored.
        private final int round = LoadDataService.this.pingRound;

        public PingRunnable(ServerBean serverBean) {
            this.bean = serverBean;
        }

        @Override
        public void run() {
            // Retry up to three times while the measured ping stays too slow
            for (int i = 0; i < 3; i++) {
                try {
                    ServerPinger.ping(this.bean);
                    // 1000 ms is the same threshold that selectDefaultServer uses. An exception
                    // stops the retries.
                    if (this.bean.getPingTime() < 1000) {
                        break;
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                    break;
                }
            }
            // The message is posted even after an exception, so every task counts toward
            // pingProgress exactly once.
            timeoutHandler.obtainMessage(0, this.round, 0).sendToTarget();
        }
    }

    public LoadDataService() {
        this.workQueue = new SynchronousQueue();
        this.threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // The thread number comes from an atomic counter, so names stay unique even when
                // several threads are created at once.
                return new Thread(runnable, "AdvacnedAsyncTask #" + this.threadNumber.getAndIncrement());
            }
        };
        // With a SynchronousQueue, a task is rejected when all MAX_POOL_SIZE threads are busy. The
        // submitting thread then waits until a worker takes the task, so no server is dropped; it
        // stops waiting once the pool is shut down (the 15 s watchdog's shutdownNow), as no worker
        // takes a task after that. After shutdown, rejected tasks are discarded.
        this.rejectHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                if (!threadPoolExecutor.isShutdown()) {
                    try {
                        while (!threadPoolExecutor.getQueue().offer(runnable, 500, TimeUnit.MILLISECONDS) && !threadPoolExecutor.isShutdown()) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.servers = new ArrayList();
        this.vipServers = new ArrayList();
        this.foregroundTask = null;
        this.timeoutHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Completions from an older round are dropped. For example, a round 3 task
                    // that ends after startPing raised pingRound to 4 does not count.
                    if (msg.arg1 == LoadDataService.this.pingRound) {
                        LoadDataService.this.onPingTaskDone();
                    }
                } else if (msg.what == 1) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long loadElapsed = currentTimeMillis - LoadDataService.this.loadStartTime;
                    // The check repeats every 500 ms until a response is applied. After 10 s
                    // without one it falls back to the stored response once and does not
                    // reschedule.
                    if (!LoadDataService.this.loadFinished) {
                        if (loadElapsed > 10000) {
                            LoadDataService.this.loadFromLocal();
                        } else {
                            this.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                } else if (msg.what == 2) {
                    long pingElapsed = System.currentTimeMillis() - LoadDataService.this.pingStartTime;
                    // The check repeats every 500 ms while a ping is in progress. After 15 s it
                    // finishes with whatever pings have completed so far.
                    if (((PingStateStore) LoadDataService.this.pingStateStore.getValue()).getState().isPinging()) {
                        if (pingElapsed > 15000) {
                            Logger.info("ping expired, select best from already pinged server.");
                            LoadDataService.this.finishPing();
                            return;
                        }
                        this.sendEmptyMessageDelayed(2, 500);
                    }
                }
            }
        };
        this.listeners = new ArrayList();
    }

    private void applyServerResponse(String response, boolean saveToCache, String loadSource) {
        String digest = SignatureUtils.getDigest(AppUtils.getApp());
        Logger.info("digest = %s", digest);
        boolean digestAllowed = false;
        // Only proceed when the app signature digest is in the configured list
        for (String allowedDigest : AppConfig.getInstance().signatureDigests.split(",")) {
            if (allowedDigest.equals(digest)) {
                digestAllowed = true;
            }
        }
        // When no configured digest matches, the response is ignored and loadFinished stays
        // unchanged.
        if (digestAllowed) {
            // Only the first response accepted per load is applied.
            if (!this.loadFinished) {
                InitResponse initResponse = null;
                try {
                    // The string is first decoded by ResponseCodec and then parsed into
                    // InitResponse; a failure in either step leaves initResponse null.
                    initResponse = InitResponse.Companion.decade((JsonParser) this.responseParser.getValue(), ResponseCodec.decode(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A network response that cannot be decoded is skipped, so the stored response,
                // the other requests and the local fallback remain.
                if (initResponse == null && saveToCache) {
                    return;
                }
                // Set before applying, so the watchdog and any later network callbacks treat the
                // load as done.
                this.loadFinished = true;
                try {
                    // Only network responses are stored, together with the time that isCacheValid
                    // later measures against.
                    if (saveToCache) {
                        SpUtils.getInstance().putString("pref_encode_server_response_key_6", response);
                        SpUtils.getInstance().putLong("pref_encode_response_cache_time_key_6", System.currentTimeMillis());
                        SpUtils.getInstance().putString("pref_current_config_load_source_key_6", loadSource);
                    }
                    // These settings are applied inside one try block, so a failure here is logged
                    // and the server lists are still loaded and pinged.
                    ServerManager.getInstance().setMsgInterval(initResponse.getMsgInterval());
                    ServerManager.getInstance().setSmartProxy(initResponse.getSmartProxy());
                    ServerManager.getInstance().setTcpPorts(initResponse.getTcpPorts());
                    ServerManager.getInstance().setUdpPorts(initResponse.getUdpPorts());
                    ServerManager.getInstance().setSuperProtoPort(initResponse.getSuperProtoPort());
                    ServerManager.getInstance().setDefaultServers(initResponse.getDefaultServers());
                    ServerManager.getInstance().setAutoModeMap(initResponse.getAutoModeMap());
                    RemoteConfig.setMinVersion(initResponse.getMinVersion());
                    Logger.info("server setLocation = %s", initResponse.getAdLocation());
                    RemoteConfig.setAdLocation(initResponse.getAdLocation());
                    AppConfig.getInstance().setContentAdsConfig(initResponse.getContentAdsConfig());
                    notifyServerApplied();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server lists are read back from the stored response, not from initResponse.
                // For a network load that is the response just written.
                applyCachedServers();
                ((LoadStateStore) this.stateDispatcher.getValue()).dispatch(DataLoaded.INSTANCE);
            }
        }
    }

    private void finishPing() {
        // Nothing happens unless the ping store reports a ping in progress.
        if (((PingStateStore) this.pingStateStore.getValue()).getState().isPinging()) {
            double currentTimeMillis = (double) ((long) (System.currentTimeMillis() - this.pingStartTime));
            Double.isNaN(currentTimeMillis);
            // For example, 3250 ms is logged and stored as "3.25s".
            String costTime = (currentTimeMillis / 1000.0d) + "s";
            Logger.info("consume time = " + costTime + "  pingCount = " + this.pingCount + " pingProgress = " + this.pingProgress);
            SpUtils.getInstance().putString("ping_cost_time", costTime);
            ExecutorService executorService = this.pingExecutor;
            if (executorService != null) {
                // shutdownNow interrupts unfinished pings and ends any wait in the rejection
                // handler, because that handler stops once the pool is shut down.
                executorService.shutdownNow();
            }
            try {
                synchronized (this.servers) {
                    ServerManager.getInstance().setServers(this.servers);
                }
                synchronized (this.vipServers) {
                    ServerManager.getInstance().setVipServers(this.vipServers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each selection has its own try block, so a failure in one still lets the other run
            // and the finish notifications go out.
            try {
                selectDefaultServer();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                selectDefaultVipServer();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            ((LoadStateStore) this.stateDispatcher.getValue()).dispatch(PingFinished.INSTANCE);
            notifyPingFinished();
            EventBus.getDefault().post(new PingFinishedEvent());
            // The service stops after every finished ping round.
            stopServiceSafely();
        }
    }

    private void onPingTaskDone() {
        int progress = this.pingProgress + 1;
        this.pingProgress = progress;
        // If a round has no servers, pingCount is 0 and no task posts a message, so that round
        // ends only through the 15 s watchdog.
        if (progress == this.pingCount) {
            finishPing();
        }
    }

    /**
     * Always reads the stored response; applyServerResponse and selectBestFromCache both reach the
     * ping through this method.
     */
    private void applyCachedServers() {
        try {
            InitResponse initResponse = InitResponse.Companion.decade((JsonParser) this.responseParser.getValue(), ResponseCodec.decode(SpUtils.getInstance().getString("pref_encode_server_response_key_6")));
            // If the stored response does not parse, the service stops instead of pinging.
            if (initResponse != null) {
                // While a round is running its lists are left untouched and no new round is
                // started.
                if (!((PingStateStore) this.pingStateStore.getValue()).getState().isPinging()) {
                    synchronized (this.servers) {
                        this.servers.clear();
                        this.servers.addAll(initResponse.getServers());
                    }
                    synchronized (this.vipServers) {
                        this.vipServers.clear();
                        // A null or empty VIP list leaves vipServers empty. Every VIP entry is
                        // marked premium so it stays distinct after merging into ServerManager.
                        if (initResponse.getVipServerList() != null && !initResponse.getVipServerList().isEmpty()) {
                            this.vipServers.addAll(initResponse.getVipServerList());
                            for (ServerBean serverBean : (List<ServerBean>) this.vipServers) {
                                serverBean.setPremium(true);
                            }
                        }
                    }
                    startPing();
                    return;
                }
                Logger.info("pinging, abandon this ping");
                return;
            }
            stopServiceSafely();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Starts the service with the action that always reloads from the network.
     * requestRefreshDataFromCache instead uses the stored response while it is fresh.
     */
    public static void requestRefreshData() {
        ((ServiceLauncher) KoinJavaComponent.get(ServiceLauncher.class)).start(LoadDataService.class, "easyvpn.free.vpn.unblock.proxy.action.refresh_data");
    }

    public static void requestRefreshDataFromCache() {
        ((ServiceLauncher) KoinJavaComponent.get(ServiceLauncher.class)).start(LoadDataService.class, "easyvpn.free.vpn.unblock.proxy.action.refresh_data_use_cache");
    }

    /**
     * Puts the service in the foreground with id 49999 right away. It then replaces any earlier
     * updater with one that reposts notifications under the same id through
     * showForegroundNotification.
     */
    private void startForegroundNotification() {
        NotificationStyle style = ((NotificationStyleProvider) this.settingsProvider.getValue()).getStyle();
        startForeground(49999, ForegroundNotifications.build(this, (String) ((ChannelIdProvider) this.channelNameProvider.getValue()).invoke()));
        NotificationUpdater previousTask = this.foregroundTask;
        if (previousTask != null) {
            previousTask.cancel();
        }
        NotificationUpdater updater = ForegroundNotifications.startUpdating(getBaseContext(), (CoroutineScope) this.coroutineScope.getValue(), (String) ((ChannelIdProvider) this.channelNameProvider.getValue()).invoke(), style.getTitle(), style.getText(), style.getSmallIcon(), style.getLargeIcon(), style.getColor(), style.getContentIntent(), null);
        this.foregroundTask = updater;
        updater.setOnNotification(new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return LoadDataService.this.showForegroundNotification((Notification) obj);
            }
        });
    }

    private void startPing() {
        Logger.info("startPing...");
        ((LoadStateStore) this.stateDispatcher.getValue()).dispatch(PingStarted.INSTANCE);
        notifyPingStarted();
        // A still-running earlier round is stopped before its lists are reused.
        ExecutorService executorService = this.pingExecutor;
        if (executorService != null) {
            try {
                executorService.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each round gets a new pool built from the shared queue, thread factory and rejection
        // handler; idle threads above the core size end after 5 s.
        this.pingExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5, TimeUnit.SECONDS, this.workQueue, this.threadFactory, this.rejectHandler);
        this.pingStartTime = System.currentTimeMillis();
        this.pingCount = 0;
        this.pingProgress = 0;
        // Raising the round makes messages from the old pool's tasks stale.
        this.pingRound++;
        // The total is known before any task can finish, so progress is compared with the whole
        // round.
        synchronized (this.servers) {
            this.pingCount += this.servers.size();
        }
        synchronized (this.vipServers) {
            this.pingCount += this.vipServers.size();
        }
        // Tasks are submitted on a separate thread, because execute can block in the rejection
        // handler when every thread is busy. The list locks are held for the whole submission.
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (servers) {
                    for (ServerBean bean : (List<ServerBean>) servers) {
                        LoadDataService.this.pingExecutor.execute(new PingRunnable(bean));
                    }
                }
                synchronized (vipServers) {
                    for (ServerBean vipBean : (List<ServerBean>) vipServers) {
                        LoadDataService.this.pingExecutor.execute(new PingRunnable(vipBean));
                    }
                }
            }
        }.start();
        // Starts the 15 s ping watchdog.
        this.timeoutHandler.sendEmptyMessageDelayed(2, 500);
        Logger.info("all task has been added into the exe pool.");
    }

    private void stopServiceSafely() {
        // Flag 1 is STOP_FOREGROUND_REMOVE, so the notification is removed as well.
        ServiceCompat.stopForeground(this, 1);
        stopSelf();
    }

    /**
     * The cache is valid only when a time was stored, the stored response is non-empty and the
     * span from getTimeSpan is below 3600000.
     */
    private boolean isCacheValid() {
        long cacheTime = SpUtils.getInstance().getLong("pref_encode_response_cache_time_key_6");
        String cachedResponse = SpUtils.getInstance().getString("pref_encode_server_response_key_6");
        long cachedTime = TimeUtils.getTimeSpan(cacheTime, 1);
        Logger.info("cacheTime = " + TimeUtils.format(cacheTime) + " cachedTime = " + cachedTime);
        if (cacheTime == -1 || TextUtils.isEmpty(cachedResponse) || cachedTime >= 3600000) {
            Logger.info("cache server data expired");
            return false;
        }
        Logger.info("cache server data valid");
        return true;
    }

    /**
     * Called by the load watchdog. Cost time "-1" marks a load that took no network time.
     */
    private void loadFromLocal() {
        Logger.info("tackle load timeout....load from local");
        String cachedResponse = SpUtils.getInstance().getString("pref_encode_server_response_key_6");
        try {
            SpUtils.getInstance().putString("load_source", "data_load_from_local");
            SpUtils.getInstance().putLong("load_time", System.currentTimeMillis());
            SpUtils.getInstance().putString("load_cost_time", "-1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With saveToCache false, the stored copy is applied without being written back and
        // without refreshing its timestamp.
        applyServerResponse(cachedResponse, false, "data_load_from_local");
    }

    /**
     * Ignores the cache entirely.
     */
    private void refreshFromNetwork() {
        loadFromNetwork();
    }

    private void loadFromCacheOrNetwork() {
        if (!isCacheValid()) {
            loadFromNetwork();
        } else {
            // A fresh cache skips the network and goes straight to pinging the stored server list.
            selectBestFromCache();
        }
    }

    /**
     * Returns Unit so it can act as the Kotlin Function1 callback of the updater.
     */
    private Unit showForegroundNotification(Notification notification) {
        ((NotificationManagerCompat) this.notificationManager.getValue()).notify(49999, notification);
        return Unit.INSTANCE;
    }

    private void selectBestFromCache() {
        Logger.info("select best server from the cache data");
        applyCachedServers();
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Before the request, the app signature digest is checked against the same list as in
     * applyServerResponse. A request is sent for each matching entry, so a digest listed twice
     * loads the URL twice.
     */
    private void requestServerList(final String url) {
        String digest = SignatureUtils.getDigest(AppUtils.getApp());
        for (String allowedDigest : AppConfig.getInstance().signatureDigests.split(",")) {
            if (allowedDigest.equals(digest)) {
                Logger.info("url = %s", url);
                HttpLoader.load(url, new HttpLoader.Callback() {
                    @Override
                    public void onError(String message, int code) {
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.error("error during loading server list: %s", message);
                        double elapsed = (double) ((long) (currentTimeMillis - LoadDataService.this.loadStartTime));
                        Double.isNaN(elapsed);
                        String costTime = (elapsed / 1000.0d) + "s";
                        Logger.debug(url + " load consume time = " + costTime + " " + message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        long currentTimeMillis = System.currentTimeMillis();
                        double elapsed = (double) ((long) (currentTimeMillis - LoadDataService.this.loadStartTime));
                        Double.isNaN(elapsed);
                        String costTime = (elapsed / 1000.0d) + "s";
                        Logger.debug(url + " load comsume time = " + costTime);
                        try {
                            // Once any response has been applied, later successes are not recorded
                            // or applied. loadSource is null for network results.
                            if (!LoadDataService.this.loadFinished) {
                                SpUtils.getInstance().putLong("load_time", currentTimeMillis);
                                SpUtils.getInstance().putString("load_cost_time", costTime);
                                LoadDataService.this.applyServerResponse(response, true, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the previous load statistics and log keys, so they describe only this load.
     */
    private void loadFromNetwork() {
        notifyCacheExpired();
        SpUtils.getInstance().remove("load_source");
        SpUtils.getInstance().remove("load_time");
        SpUtils.getInstance().remove("load_cost_time");
        SpUtils.getInstance().remove("ping_cost_time");
        SpUtils.getInstance().remove("load_github_logs");
        SpUtils.getInstance().remove("load_api_logs");
        SpUtils.getInstance().remove("load_firebase_logs");
        ((LoadStateStore) this.stateDispatcher.getValue()).dispatch(LoadingFromNetwork.INSTANCE);
        Logger.info("cache expired，load from network cpu_count = " + CPU_COUNT);
        // The flag and the start time are reset before any request is sent, so the first callback
        // sees a new load.
        this.loadFinished = false;
        this.loadStartTime = System.currentTimeMillis();
        for (String url : (List<String>) ((ServerListUrls) this.urlProvider.getValue()).invoke()) {
            requestServerList(url);
        }
        // Starts the load watchdog, which checks every 500 ms and falls back after 10 s.
        this.timeoutHandler.sendEmptyMessageDelayed(1, 500);
    }

    // The listener list is never filled; any entry would fail immediately
    private void notifyServerApplied() {
        synchronized (this.listeners) {
            for (Object listener : this.listeners) {
                f0_2.a(listener);
                throw new NullPointerException();
            }
        }
    }

    private void notifyCacheExpired() {
        synchronized (this.listeners) {
            for (Object listener : this.listeners) {
                f0_2.a(listener);
                throw new NullPointerException();
            }
        }
    }

    private void notifyPingFinished() {
        synchronized (this.listeners) {
            for (Object listener : this.listeners) {
                f0_2.a(listener);
                throw new NullPointerException();
            }
        }
    }

    private void notifyPingStarted() {
        synchronized (this.listeners) {
            for (Object listener : this.listeners) {
                f0_2.a(listener);
                throw new NullPointerException();
            }
        }
    }

    /**
     * A null intent stops the service. An unknown action does nothing and leaves the service
     * running.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("easyvpn.free.vpn.unblock.proxy.action.refresh_data_use_cache".equals(action)) {
                loadFromCacheOrNetwork();
            } else if ("easyvpn.free.vpn.unblock.proxy.action.refresh_data".equals(action)) {
                refreshFromNetwork();
            }
        } else {
            stopServiceSafely();
        }
    }

    /**
     * Sorts a copy by ping time, fastest first, and takes the first entry. For example, if the
     * best time is 1200 ms and ServerManager prefers its default server, the current server is
     * left unchanged.
     */
    public void selectDefaultServer() {
        List<ServerBean> list = this.servers;
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(this.servers);
            Collections.sort(arrayList, new Comparator<ServerBean>() {
                public int compareByPingTime(ServerBean serverBean, ServerBean serverBean2) {
                    return (int) (serverBean.getPingTime() - serverBean2.getPingTime());
                }

                @Override // java.util.Comparator
                public int compare(ServerBean first, ServerBean second) {
                    return compareByPingTime(first, second);
                }
            });
            if (arrayList.size() > 0) {
                ServerBean bestServer = (ServerBean) arrayList.get(0);
                if (bestServer.getPingTime() < 1000 || !ServerManager.getInstance().isDefaultServerPreferred()) {
                    ServerManager.getInstance().setCurrentServer(bestServer);
                    return;
                }
                Logger.info("according default rules, select default server");
            }
        }
    }

    /**
     * Same rule as selectDefaultServer, applied to the VIP list and ServerManager's VIP
     * preference.
     */
    public void selectDefaultVipServer() {
        List<ServerBean> list = this.vipServers;
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(this.vipServers);
            Collections.sort(arrayList, new Comparator<ServerBean>() {
                public int compareByPingTime(ServerBean serverBean, ServerBean serverBean2) {
                    return (int) (serverBean.getPingTime() - serverBean2.getPingTime());
                }

                @Override // java.util.Comparator
                public int compare(ServerBean first, ServerBean second) {
                    return compareByPingTime(first, second);
                }
            });
            if (arrayList.size() > 0) {
                ServerBean bestServer = (ServerBean) arrayList.get(0);
                if (bestServer.getPingTime() < 1000 || !ServerManager.getInstance().isDefaultVipServerPreferred()) {
                    ServerManager.getInstance().setCurrentVipServer(bestServer);
                    return;
                }
                Logger.info("according default rules, select default vip server");
            }
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Stops the notification updater so it does not outlive the service.
        NotificationUpdater currentTask = this.foregroundTask;
        if (currentTask != null) {
            currentTask.cancel();
        }
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action is handled on each start, and the return value is the Service default.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
