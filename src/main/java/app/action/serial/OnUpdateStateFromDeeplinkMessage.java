package app.action.serial;

import json.polymorphic.Matcher;
import json.polymorphic.MatcherFactories;

public abstract class OnUpdateStateFromDeeplinkMessage {
    /**
     * Key matcher, not value matcher, built once at class load and shared.
     */
    private static final Matcher message = MatcherFactories.newKeyMatcherWithDefaults$default("OnUpdateStateFromDeeplink(", ")", false, false, false, 28, null);

    public static final Matcher getMessage() {
        return message;
    }
}
