package app.effects;

import app.analytics.Analytics;
import logging.BrowserLogger;
import app.events5.BindingResult;
import app.host.EffectHost;
import app.privacy.SuspendAction;
import app.router.Router;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import kotlin.reflect.KClass;

/**
 * Holds config, repository and analytics for callers. Every EffectHost and BindingResult method is
 * forwarded unchanged to one delegate host.
 */
public final class SessionDelegate implements BindingResult, EffectHost {
    private final SuspendAction config;
    private final BrowserLogger repository;
    private final Analytics analytics;
    private final EffectHost $$delegate_0;

    public SessionDelegate(SuspendAction config, BrowserLogger repository, Analytics analytics) {
        this.config = config;
        this.repository = repository;
        this.analytics = analytics;
        // EffectHost.Companion.create() runs once per instance in the constructor, so the
        // forwarding methods always have a delegate to call.
        this.$$delegate_0 = EffectHost.Companion.create();
    }

    @Override
    public Flow getResult(KClass cls, String name) {
        return this.$$delegate_0.getResult(cls, name);
    }

    @Override
    public Object execute(List list, Continuation continuation) {
        return this.$$delegate_0.execute(list, continuation);
    }

    @Override
    public void start() {
        this.$$delegate_0.start();
    }

    @Override
    public void stop() {
        this.$$delegate_0.stop();
    }

    @Override
    public void clear() {
        this.$$delegate_0.clear();
    }

    @Override
    public void setRouter(Router router) {
        this.$$delegate_0.setRouter(router);
    }

    public final SuspendAction getConfig() {
        return this.config;
    }

    public final BrowserLogger getRepository() {
        return this.repository;
    }

    public final Analytics getAnalytics() {
        return this.analytics;
    }
}
