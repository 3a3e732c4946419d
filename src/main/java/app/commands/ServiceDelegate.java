/*
 * Combines navigation with four stored dependencies. Every NavigationDelegate method is forwarded
 * unchanged to an internal delegate built by NavigationDelegate.Companion.create(). The
 * repository, settings, cache and scheduler passed to the constructor are only stored and exposed
 * through getters. Router attachment, the navigation allow and disallow switches, and command
 * sending therefore all act on that one internal delegate's state, and this class adds no checks
 * of its own.
 */
package app.commands;

import app.callback2.EventHandler;
import app.dialog.flow.DialogRepository;
import notification.ObtainConnectionDataCmd;
import app.events5.BindingResult;
import app.flow4.Step;
import app.navigation4.NavigationDelegate;
import app.router.Router;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;

public final class ServiceDelegate implements BindingResult, NavigationDelegate {
    /**
     * Obtained from NavigationDelegate.Companion.create() in the constructor rather than passed
     * in, so callers cannot supply their own navigation implementation.
     */
    private final NavigationDelegate delegate;
    private final DialogRepository repository;
    private final ObtainConnectionDataCmd settings;
    private final EventHandler cache;
    private final Step scheduler;

    public ServiceDelegate(DialogRepository repository, ObtainConnectionDataCmd settings, EventHandler cache, Step scheduler) {
        this.repository = repository;
        this.settings = settings;
        this.cache = cache;
        this.scheduler = scheduler;
        this.delegate = NavigationDelegate.Companion.create();
    }

    @Override
    public Flow navigate(KClass kClass, String uuid) {
        return this.delegate.navigate(kClass, uuid);
    }

    @Override
    public Object sendCommands(List list, Continuation continuation) {
        return this.delegate.sendCommands(list, continuation);
    }

    @Override
    public void detachRouter() {
        this.delegate.detachRouter();
    }

    @Override
    public void allowNavigation() {
        this.delegate.allowNavigation();
    }

    @Override
    public void disallowNavigation() {
        this.delegate.disallowNavigation();
    }

    @Override
    public void attachRouter(Router router) {
        // Router attach and detach go only to the delegate, so it alone decides what happens when
        // a router is attached twice or detached while none is set.
        this.delegate.attachRouter(router);
    }

    public final EventHandler getCache() {
        return this.cache;
    }

    public final Step getScheduler() {
        return this.scheduler;
    }

    public final DialogRepository getRepository() {
        return this.repository;
    }

    public final ObtainConnectionDataCmd getSettings() {
        return this.settings;
    }
}
