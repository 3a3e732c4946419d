/*
 * Message delivering two feature toggles, MPF and sign-in, into MainViewState. reduce packs them
 * into one MpfTogglesForViewState and stores it in a single slot, so both toggles are always
 * replaced together. The returned Update has default commands. equals and hashCode use both flags,
 * and invoke casts its argument to MainViewState.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;
import app.state8.MpfTogglesForViewState;

public final class MpfTogglesUpdatedMsg implements MessageFunction {
    private final boolean isMpfEnabled;
    private final boolean isSignInEnabled;

    public MpfTogglesUpdatedMsg(boolean isMpfEnabled, boolean isSignInEnabled) {
        this.isMpfEnabled = isMpfEnabled;
        this.isSignInEnabled = isSignInEnabled;
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof MpfTogglesUpdatedMsg
                && isMpfEnabled == ((MpfTogglesUpdatedMsg) other).isMpfEnabled
                && isSignInEnabled == ((MpfTogglesUpdatedMsg) other).isSignInEnabled);
    }

    @Override
    public int hashCode() {
        return (Boolean.hashCode(isMpfEnabled) * 31) + Boolean.hashCode(isSignInEnabled);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnMpfTogglesUpdatedMsg(isMpfEnabled=" + isMpfEnabled + ", isSignInEnabled=" +
                isSignInEnabled + ')';
    }

    public Update reduce(MainViewState state) {
        // A new MpfTogglesForViewState is built on every reduce, even when the flags match the
        // current state. All other slots are kept by the mask.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null,
                null, null, null, false, false,
                new MpfTogglesForViewState(isMpfEnabled, isSignInEnabled), null, false, false,
                false, false, false, 0L, false,
                null, null, false, 0, 2096895, null), null, 1, null);
    }
}
