/*
 * Message telling the main screen whether the CCPA consent form is already visible. reduce picks
 * the value for field 2: the shared ConsumedEvent when the form is visible, otherwise a new event
 * wrapping CcpaValidatedRoute in an ActionLogger. It then copies the state with that value and
 * returns an Update with default commands. equals and hashCode use the flag, and invoke casts its
 * argument to MainViewState.
 */
package app.messages2;

import app.events5.Consumer;
import app.events5.ConsumedEvent;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.router.ActionLogger;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;
import app.ccpa.route.CcpaValidatedRoute;

public final class ShowCCPADialogMsg implements MessageFunction {
    private final boolean isConsentFormVisible;

    public ShowCCPADialogMsg(boolean isConsentFormVisible) {
        this.isConsentFormVisible = isConsentFormVisible;
    }

    public Update reduce(MainViewState state) {
        Consumer feedback;
        if (isConsentFormVisible) {
            feedback = ConsumedEvent.INSTANCE;
        } else {
            CcpaValidatedRoute screen = CcpaValidatedRoute.INSTANCE;
            feedback = EventFactory.create$default(new ActionLogger(screen), null, 1, null);
        }
        // The mask here differs from the one the other field 2 writers in this package use, so
        // more than field 2 is rewritten. Check the mask before changing any argument.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, feedback, null, null, null,
                false, false, null, null,
                false, false, false, false, false,
                0L, false, null, null, false, 0, 2088955, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof ShowCCPADialogMsg
                && isConsentFormVisible == ((ShowCCPADialogMsg) other).isConsentFormVisible);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isConsentFormVisible);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnShowCCPADialogMsg(isConsentFormVisible=" + isConsentFormVisible + ')';
    }
}
