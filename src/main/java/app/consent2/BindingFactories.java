/*
 * Builds the ConsentInfoSource as an AdsConfigLoader over the mapper; the factory argument goes
 * unused.
 */
package app.consent2;

import app.remoteconfig2.ActionMapper;

import consent.ConsentInfoSource;

public abstract class BindingFactories {
    public static final ConsentInfoSource create(ConsentInfoSource.Factory factory, ActionMapper mapper) {
        return new AdsConfigLoader(mapper);
    }
}
