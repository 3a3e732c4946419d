/*
 * Keeps a single key matcher, not a value matcher, for text wrapped as "OnUpdateTextState(" and
 * ")", shared through getMessage.
 */
package app.action.serial;

import json.polymorphic.Matcher;
import json.polymorphic.MatcherFactories;

public abstract class OnUpdateTextStateMessage {
    private static final Matcher message = MatcherFactories.newKeyMatcher("OnUpdateTextState(", ")", true, false, false);

    public static final Matcher getMessage() {
        return message;
    }
}
