/*
 * Singleton message whose reduce always places a PrivacyPolicyNavigation event in MainViewState
 * and returns an Update with default commands. It overrides neither equals, hashCode nor toString,
 * so identity comparison applies, which suits its only instance. invoke casts its argument to
 * MainViewState.
 */
package app.messages2;

import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.router.ActionLogger;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;
import privacynav.PrivacyPolicyNavigation;

public final class PrivacyNoticeShownMsg implements MessageFunction {
    /**
     * The sole instance, shared by every sender because the constructor is private.
     */
    public static final PrivacyNoticeShownMsg instance = new PrivacyNoticeShownMsg();

    private PrivacyNoticeShownMsg() {
    }

    public Update reduce(MainViewState state) {
        PrivacyPolicyNavigation screen = PrivacyPolicyNavigation.INSTANCE;
        // Always writes a PrivacyPolicyNavigation event into field 2 (mask 2097147), whatever the prior
        // state.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, EventFactory.create$default(new ActionLogger(screen), null, 1, null), null, null, null,
                false, false, null, null,
                false, false, false, false, false,
                0L, false, null, null, false, 0, 2097147, null), null, 1, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }
}
