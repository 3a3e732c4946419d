/*
 * Static factory that builds an ActionMapper as a RemoteConfigRepository from a fetcher, step,
 * effect mapper, time factory, state source and coroutine scope.
 */
package app.remoteconfig2;

import kotlinx.coroutines.CoroutineScope;
import app.flow4.Fetcher;
import app.flow4.Step;
import time.CurrentTimeFactory;

public abstract class ActionMapperFactory {
    public static final ActionMapper create(ActionMapper.Default companion, Fetcher fetcher, Step step,
            EffectMapper effectMapper, CurrentTimeFactory currentTimeFactory, StateSource stateSource, CoroutineScope scope) {
        // Every argument except the companion handle is passed through in its declared order.
        return new RemoteConfigRepository(fetcher, step, effectMapper, currentTimeFactory, stateSource, scope);
    }
}
