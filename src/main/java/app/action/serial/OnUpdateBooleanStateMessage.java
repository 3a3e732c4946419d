/*
 * Keeps a single key matcher, not a value matcher, for text wrapped as "OnUpdateBooleanState(" and
 * ")", shared through getMessage.
 */
package app.action.serial;

import json.polymorphic.Matcher;
import json.polymorphic.MatcherFactories;

public abstract class OnUpdateBooleanStateMessage {
    private static final Matcher message = MatcherFactories.newKeyMatcher("OnUpdateBooleanState(", ")", true, false, false);

    public static final Matcher getMessage() {
        return message;
    }
}
