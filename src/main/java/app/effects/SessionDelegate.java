/*
 * Pairs three values fixed at construction with navigation handled by a NavigationDelegate from
 * the companion factory. Router attachment, the navigation allow switch, navigate and sendCommands
 * all act on that delegate, so any navigation state they share lives there rather than in this
 * class.
 */
package app.effects;

import invocation.Invocation;
import logging.BrowserLogger;
import app.events5.BindingResult;
import app.navigation4.NavigationDelegate;
import app.privacy.SuspendAction;
import app.router.Router;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import kotlin.reflect.KClass;

/**
 * Holds config, repository and analytics for callers. Every NavigationDelegate method is
 * forwarded unchanged to one delegate host.
 */
public final class SessionDelegate implements BindingResult, NavigationDelegate {
    private final SuspendAction config;
    private final BrowserLogger repository;
    private final Invocation analytics;
    /**
     * Set once in the constructor and never reassigned, so every forwarding method reaches the
     * same delegate for the life of this object.
     */
    private final NavigationDelegate $$delegate_0;

    public SessionDelegate(SuspendAction config, BrowserLogger repository, Invocation analytics) {
        this.config = config;
        this.repository = repository;
        this.analytics = analytics;
        // NavigationDelegate.Companion.create() runs once per instance in the constructor, so the
        // forwarding methods always have a delegate to call.
        this.$$delegate_0 = NavigationDelegate.Companion.create();
    }

    @Override
    public Flow navigate(KClass cls, String name) {
        return this.$$delegate_0.navigate(cls, name);
    }

    @Override
    public Object sendCommands(List list, Continuation continuation) {
        return this.$$delegate_0.sendCommands(list, continuation);
    }

    @Override
    public void allowNavigation() {
        this.$$delegate_0.allowNavigation();
    }

    @Override
    public void disallowNavigation() {
        this.$$delegate_0.disallowNavigation();
    }

    @Override
    public void detachRouter() {
        this.$$delegate_0.detachRouter();
    }

    @Override
    public void attachRouter(Router router) {
        this.$$delegate_0.attachRouter(router);
    }

    public final SuspendAction getConfig() {
        return this.config;
    }

    public final BrowserLogger getRepository() {
        return this.repository;
    }

    public final Invocation getAnalytics() {
        return this.analytics;
    }
}
