/*
 * Bundles the collaborators that connection commands need into one object, handed to them as a
 * BindingResult; StartNewConnectionCmd, for example, receives it through handle and casts it back
 * to this type. Every dependency except the navigator arrives through the constructor and is
 * returned unchanged by a getter. The navigator is obtained inside the constructor, and every
 * NavigationDelegate call made on the scope is passed straight to it. All fields are final, so the
 * scope has no mutable state of its own.
 */
package app.connect.params;

import app.callbacks.BooleanSuspendListener;
import app.callbacks.ChangeListener;
import app.callbacks.EventListener2;
import app.callbacks.FlowStateSource;
import app.callbacks.Repository;
import app.callbacks.StateProvider;
import app.checkout.ProductMapper;
import app.connection.Mapper;
import app.connection.QueryProcessor;
import app.connection4.ServerList;
import app.events5.BindingResult;
import app.flow4.Fetcher;
import app.handler.ContextHolder;
import app.handler.ProfileStore;
import app.navigation4.NavigationDelegate;
import app.notification.NotificationProvider;
import app.processor.Processor;
import app.providers.UpdateListener;
import app.router.Router;
import app.serverlist.StateHolder;
import app.subscription3.DeeplinkSource;
import app.time3.CurrentTimeContext;
import netstate.AdConfig2;
import kotlinx.coroutines.flow.Flow;
import logging.BrowserLogger;
import logging.ConnectionSource;
import invocation.Invocation;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import app.actions4.ActionSource;
import app.actions4.TwoArgAction;
import hashing.StringHasher;
import push.PushService;

/**
 * Holds the dependencies that connection commands read, and acts as a NavigationDelegate by
 * delegating every navigation call to its own navigator.
 */
public final class ConnectionCommandScope implements BindingResult, NavigationDelegate {

    private final PushService pushService;

    private final Processor connectionTracker;

    /**
     * Comes from app.providers.StateProvider, a different type from the
     * app.callbacks.StateProvider held in dispatcher, so keep the qualified names when editing
     * either field.
     */
    private final app.providers.StateProvider sessionStore;

    private final FlowStateSource networkMonitor;

    /**
     * Uses the app.callbacks StateProvider, which matches the plain StateProvider import used for
     * the dispatcher constructor parameter.
     */
    private final app.callbacks.StateProvider dispatcher;

    private final ContextHolder configProvider;

    private final StateHolder vpnController;

    private final AdConfig2 logger;

    private final Fetcher analytics;

    private final StringHasher remoteConfig;

    private final ProductMapper permissionChecker;

    private final NotificationProvider clock;

    private final CurrentTimeContext scheduler;

    private final DeeplinkSource featureFlags;

    private final ActionSource tunnelState;

    private final ConnectionSource screenRouter;

    private final Invocation retryPolicy;

    private final Repository statusPublisher;

    private final BrowserLogger preferences;

    private final TwoArgAction connectionRepository;

    private final EventListener2 userSession;

    private final ServerList serverList;

    private final ChangeListener trafficStats;

    private final QueryProcessor billingGateway;

    private final Mapper subscriptionGateway;

    private final BooleanSuspendListener purchaseState;

    private final ProfileStore profileStore;

    private final UpdateListener notifier;

    /**
     * Every NavigationDelegate override below forwards here unchanged, so sendCommands, navigate
     * and router attachment all act on this one instance.
     */
    private final NavigationDelegate navigator;

    public ConnectionCommandScope(PushService push, Processor connectionTracker,
            app.providers.StateProvider sessionStore, FlowStateSource networkMonitor,
            StateProvider dispatcher, ContextHolder configProvider, StateHolder vpnController,
            AdConfig2 logger, Fetcher analytics, StringHasher remoteConfig,
            ProductMapper permissionChecker, NotificationProvider clock, CurrentTimeContext scheduler,
            DeeplinkSource featureFlags, ActionSource tunnelState, ConnectionSource screenRouter,
            Invocation retryPolicy, Repository statusPublisher,
            BrowserLogger preferences, TwoArgAction connectionRepository,
            EventListener2 userSession, ServerList serverList, ChangeListener trafficStats,
            QueryProcessor billingGateway, Mapper subscriptionGateway,
            BooleanSuspendListener purchaseState, ProfileStore profileStore,
            UpdateListener notifier) {

        // The navigator is not a constructor parameter; it comes from
        // NavigationDelegate.Companion.create(), so callers cannot inject their own.
        this.navigator = NavigationDelegate.Companion.create();
        this.pushService = push;
        this.connectionTracker = connectionTracker;
        this.sessionStore = sessionStore;
        this.networkMonitor = networkMonitor;
        this.dispatcher = dispatcher;
        this.configProvider = configProvider;
        this.vpnController = vpnController;
        this.logger = logger;
        this.analytics = analytics;
        this.remoteConfig = remoteConfig;
        this.permissionChecker = permissionChecker;
        this.clock = clock;
        this.scheduler = scheduler;
        this.featureFlags = featureFlags;
        this.tunnelState = tunnelState;
        this.screenRouter = screenRouter;
        this.retryPolicy = retryPolicy;
        this.statusPublisher = statusPublisher;
        this.preferences = preferences;
        this.connectionRepository = connectionRepository;

        this.userSession = userSession;
        this.serverList = serverList;
        this.trafficStats = trafficStats;
        this.billingGateway = billingGateway;
        this.subscriptionGateway = subscriptionGateway;
        this.purchaseState = purchaseState;
        this.profileStore = profileStore;
        this.notifier = notifier;
    }

    public final PushService getPushService() {
        return pushService;
    }

    public final Processor getConnectionTracker() {
        return connectionTracker;
    }

    public final app.providers.StateProvider getSessionStore() {
        return sessionStore;
    }

    public final QueryProcessor getBillingGateway() {
        return billingGateway;
    }

    public final app.callbacks.StateProvider getDispatcher() {
        return dispatcher;
    }

    /**
     * Returns the ContextHolder passed as configProvider; the getter name differs from the field
     * it reads, so go by the return type.
     */
    public final ContextHolder getLogger() {
        return configProvider;
    }

    /**
     * Returns the StateHolder passed as vpnController, not the configProvider argument.
     */
    public final StateHolder getConfigProvider() {
        return vpnController;
    }

    /**
     * Returns the AdConfig2 passed as the logger argument.
     */
    public final AdConfig2 getVpnController() {
        return logger;
    }

    /**
     * Returns the BrowserLogger passed as preferences.
     */
    public final BrowserLogger getPreferences() {
        return preferences;
    }

    public final Fetcher getAnalytics() {
        return analytics;
    }

    public final StringHasher getRemoteConfig() {
        return remoteConfig;
    }

    public final ProductMapper getPermissionChecker() {
        return permissionChecker;
    }

    public final NotificationProvider getClock() {
        return clock;
    }

    /**
     * Returns the CurrentTimeContext passed as scheduler, not the featureFlags argument.
     */
    public final CurrentTimeContext getFeatureFlags() {
        return scheduler;
    }

    /**
     * Returns the ActionSource passed as tunnelState.
     */
    public final ActionSource getScheduler() {
        return tunnelState;
    }

    public final FlowStateSource getNetworkMonitor() {
        return networkMonitor;
    }


    /**
     * Returns the ConnectionSource passed as screenRouter.
     */
    public final ConnectionSource getAnalyticsSource() {
        return screenRouter;
    }

    public final Invocation getRetryPolicy() {
        return retryPolicy;
    }

    public final Repository getStatusPublisher() {
        return statusPublisher;
    }

    public final TwoArgAction getConnectionRepository() {
        return connectionRepository;
    }

    public final EventListener2 getUserSession() {
        return userSession;
    }

    public final ServerList getServerList() {
        return serverList;
    }

    public final ChangeListener getTrafficStats() {
        return trafficStats;
    }

    public final Mapper getSubscriptionGateway() {
        return subscriptionGateway;
    }

    public final BooleanSuspendListener getPurchaseState() {
        return purchaseState;
    }

    public final ProfileStore getProfileStore() {
        return profileStore;
    }

    public final UpdateListener getNotifier() {
        return notifier;
    }

    /**
     * Returns the DeeplinkSource passed as featureFlags; the scheduler argument is reached through
     * getFeatureFlags instead.
     */
    public final DeeplinkSource getDeeplinkSource() {
        return featureFlags;
    }


    /**
     * Passes the caller's Continuation along, so any suspension and the result come straight from
     * the navigator.
     */
    @Override
    public Object sendCommands(List params, Continuation continuation) {
        return navigator.sendCommands(params, continuation);
    }

    /**
     * Returns the navigator's Flow as is; no mapping or filtering happens here.
     */
    @Override
    public Flow navigate(KClass kClass, String route) {
        return navigator.navigate(kClass, route);
    }

    /**
     * The router is handed on without being stored, so detachRouter must also go through the same
     * navigator.
     */
    @Override
    public void attachRouter(Router router) {
        navigator.attachRouter(router);
    }

    @Override
    public void allowNavigation() {
        // This scope keeps no navigation flag itself; whatever allowNavigation and
        // disallowNavigation change lives in the navigator.
        navigator.allowNavigation();
    }

    @Override
    public void disallowNavigation() {
        navigator.disallowNavigation();
    }

    @Override
    public void detachRouter() {
        navigator.detachRouter();
    }

}
