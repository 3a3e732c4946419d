/*
 * Static factory that turns a StateResult into an EffectMapper implemented by
 * RemoteConfigValueFlow.
 */
package app.remoteconfig2;

public abstract class EffectMapperFactory {
    public static final EffectMapper create(EffectMapper.Default companion, StateResult stateResult) {
        return new RemoteConfigValueFlow(stateResult);
    }
}
