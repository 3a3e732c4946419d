/*
 * Creates the profile section builder as a SessionLoader over the given effect mapper.
 */
package app.account;

import app.remoteconfig2.EffectMapper;

public abstract class ProfileBuilderFactory {

    public static final ProfileBuilder create(ProfileBuilder.Companion companion, EffectMapper stateSupplier) {
        return new SessionLoader(stateSupplier);
    }
}
