package app.commands;

import app.callback2.EventHandler;
import app.dialog.flow.DialogRepository;
import app.dialog.flow.DialogSettings;
import app.events5.BindingResult;
import app.flow4.Step;
import app.navigation4.Navigator;
import app.router.Router;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;

/**
 * Every Navigator and BindingResult call goes to the internal delegate. The repository, settings,
 * cache and scheduler are only stored and handed out through getters.
 */
public final class ServiceDelegate implements BindingResult, Navigator {
    private final Navigator delegate;
    private final DialogRepository repository;
    private final DialogSettings settings;
    private final EventHandler cache;
    private final Step scheduler;

    public ServiceDelegate(DialogRepository repository, DialogSettings settings, EventHandler cache, Step scheduler) {
        this.repository = repository;
        this.settings = settings;
        this.cache = cache;
        this.scheduler = scheduler;
        // The navigator is created here rather than injected, so callers cannot replace the one
        // these calls forward to.
        this.delegate = Navigator.COMPANION.createDefault();
    }

    @Override
    public Flow getResult(KClass kClass, String uuid) {
        return this.delegate.getResult(kClass, uuid);
    }

    @Override
    public Object restore(List list, Continuation continuation) {
        return this.delegate.restore(list, continuation);
    }

    @Override
    public void reset() {
        this.delegate.reset();
    }

    @Override
    public void onResume() {
        this.delegate.onResume();
    }

    @Override
    public void onPause() {
        this.delegate.onPause();
    }

    @Override
    public void attach(Router router) {
        this.delegate.attach(router);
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

    public final DialogSettings getSettings() {
        return this.settings;
    }
}
