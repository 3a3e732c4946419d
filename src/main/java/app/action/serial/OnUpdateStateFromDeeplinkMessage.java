/*
 * Keeps a single key matcher for text wrapped as "OnUpdateStateFromDeeplink(" and ")", built once
 * at class load and returned by getMessage.
 */
package app.action.serial;

import json.polymorphic.Matcher;
import json.polymorphic.MatcherFactories;

public abstract class OnUpdateStateFromDeeplinkMessage {
    private static final Matcher message = MatcherFactories.newKeyMatcher("OnUpdateStateFromDeeplink(", ")", true, false, false);

    public static final Matcher getMessage() {
        return message;
    }
}
