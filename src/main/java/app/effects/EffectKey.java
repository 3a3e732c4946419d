package app.effects;

import app.tags.Identifiable;

/**
 * The remote config value of the account API's fallback base URLs, tried in turn when the stored
 * base URL fails (a list of URLs, none by default). The key's name is ours: the sources do not give it.
 */
public final class EffectKey implements Identifiable {
    public static final EffectKey DEFAULT = new EffectKey();

    private EffectKey() {
    }

    @Override
    public String getId() {
        return "multiplatform_fallback_urls";
    }
}
