package app.action.serial;

import json.polymorphic.Matcher;
import json.polymorphic.MatcherFactories;

public abstract class OnUpdateTextStateMessage {
    /**
     * Key matcher built once at class load and shared by callers.
     */
    private static final Matcher message = MatcherFactories.newKeyMatcherWithDefaults$default("OnUpdateTextState(", ")", false, false, false, 28, null);

    public static final Matcher getMessage() {
        return message;
    }
}
