/*
 * Holds one value matcher for text wrapped as "OnUpdateTextStateFromParam(" and ")", created once
 * at class load and shared by every getMessage call.
 */
package app.action.serial;

import json.polymorphic.Matcher;
import json.polymorphic.MatcherFactories;

public abstract class OnUpdateTextStateFromParamMessage {
    private static final Matcher message = MatcherFactories.newValueMatcher("OnUpdateTextStateFromParam(", ")", true, false, false);

    public static final Matcher getMessage() {
        return message;
    }
}
