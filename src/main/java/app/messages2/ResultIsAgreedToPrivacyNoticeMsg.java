/*
 * Message carrying whether the user has agreed to the privacy notice. Without agreement, reduce
 * sets a PrivacyPolicyNavigation event in field 2, the same change PrivacyNoticeShownMsg makes.
 * With agreement it keeps the state and issues CheckNeedToShowNativeAdsCmd, the same command
 * CCPADialogResultMsg issues. equals and hashCode use the flag, and invoke casts its argument to
 * MainViewState.
 */
package app.messages2;

import app.commands2.CheckNeedToShowNativeAdsCmd;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.router.ActionLogger;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;
import privacynav.PrivacyPolicyNavigation;

public final class ResultIsAgreedToPrivacyNoticeMsg implements MessageFunction {
    private final boolean isAgreedToPrivacyNotice;

    public ResultIsAgreedToPrivacyNoticeMsg(boolean isAgreedToPrivacyNotice) {
        this.isAgreedToPrivacyNotice = isAgreedToPrivacyNotice;
    }

    public Update reduce(MainViewState state) {
        // Disagreement is checked first and returns early, so the native-ads check is issued only
        // once agreement is known. True skips the navigation and false skips the command.
        if (!isAgreedToPrivacyNotice) {
            PrivacyPolicyNavigation screen = PrivacyPolicyNavigation.INSTANCE;
            return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, EventFactory.create$default(new ActionLogger(screen), null, 1, null), null, null, null,
                    false, false, null, null,
                    false, false, false, false, false,
                    0L, false, null, null, false, 0, 2097147, null), null, 1, null);
        }
        return Msgs.createWith(state, CheckNeedToShowNativeAdsCmd.INSTANCE);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof ResultIsAgreedToPrivacyNoticeMsg
                && isAgreedToPrivacyNotice == ((ResultIsAgreedToPrivacyNoticeMsg) other).isAgreedToPrivacyNotice);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isAgreedToPrivacyNotice);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnResultIsAgreedToPrivacyNoticeMsg(isAgreedToPrivacyNotice=" +
             isAgreedToPrivacyNotice + ')';
    }
}
