/*
 * Singleton message that leaves MainViewState unchanged and issues one LogEventCmd for the
 * streaks_broken event. Unlike the other analytics in this package, no AppCmdWithMap is sent
 * alongside it. equals accepts any instance of the class and hashCode is a fixed constant,
 * consistent with the single shared instance.
 */
package app.messages2;

import app.commands2.LogEventCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import analytics3.Event;
import analytics3.NameValidator;
import kotlin.collections.CollectionsKt;

public final class StreakBrokenDetectedMsg implements MessageFunction {
    public static final StreakBrokenDetectedMsg instance = new StreakBrokenDetectedMsg();

    private StreakBrokenDetectedMsg() {
    }

    public Update reduce(MainViewState state) {
        // Each reduce creates a new event and list, so every repeated message logs again.
        return Msgs.create(state, CollectionsKt.listOf(new LogEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("streaks_broken"), null, 2, null))));
    }

    @Override
    public String toString() {
        return "OnStreakBrokenDetectedMsg";
    }

    @Override
    public int hashCode() {
        return 574407825;
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else return obj instanceof StreakBrokenDetectedMsg;
    }
}
