/*
 * Singleton message sent once the CCPA dialog has produced a result. reduce keeps the state as it
 * is and issues CheckNeedToShowNativeAdsCmd. equals accepts any instance of the class and hashCode
 * is a fixed constant, which fits the single shared instance.
 */
package app.messages2;

import app.commands2.CheckNeedToShowNativeAdsCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;

public final class CCPADialogResultMsg implements MessageFunction {
    /**
     * The sole instance; the private constructor stops others from being made.
     */
    public static final CCPADialogResultMsg instance = new CCPADialogResultMsg();

    private CCPADialogResultMsg() {
    }

    public Update reduce(MainViewState state) {
        return Msgs.createWith(state, CheckNeedToShowNativeAdsCmd.INSTANCE);
    }

    @Override
    public String toString() {
        return "OnCCPADialogResultMsg";
    }

    @Override
    public int hashCode() {
        return -1155195984;
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else return obj instanceof CCPADialogResultMsg;
    }
}
