/*
 * A message that, applied to a ConnectViewState, yields an update whose state differs only in the
 * tooltip flag, set to the value this message carries. Equality and hashing rely only on that
 * flag, so two messages holding the same flag are interchangeable.
 */
package app.messages;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.state8.ConnectViewState;
import app.state8.ConnectViewStateCopy;

public final class OnNeedToShowChangeLocationTooltipMsg implements MessageFunction {

    private final boolean showTooltip;

    public OnNeedToShowChangeLocationTooltipMsg(boolean showTooltip) {
        this.showTooltip = showTooltip;
    }

    public Update reduce(ConnectViewState connectViewState) {
        Update update;
        // Under the Kotlin default-argument mask, 63 (bits 0 to 5) keeps the first six fields from
        // the current state and takes only the seventh, showTooltip, from this call; mask 1 on
        // update leaves its command argument at its default.
        update = Msgs.update$default(ConnectViewStateCopy.copy$default(connectViewState, null, null, null, null, 0, null, this.showTooltip, 63, null), null, 1, null);
        return update;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if((object instanceof OnNeedToShowChangeLocationTooltipMsg)) {
            return this.showTooltip == ((OnNeedToShowChangeLocationTooltipMsg)object).showTooltip;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.showTooltip);
    }

    @Override
    public Object invoke(Object o) {
        // Casts the generic Function1 argument, so a value that is not a ConnectViewState throws
        // ClassCastException.
        return reduce((ConnectViewState) o);
    }

    @Override
    public String toString() {
        return "OnNeedToShowChangeLocationTooltipMsg(showTooltip=" + this.showTooltip + ")";
    }
}
