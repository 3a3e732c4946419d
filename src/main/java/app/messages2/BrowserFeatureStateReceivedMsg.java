/*
 * Message that records whether the browser button should be shown. reduce copies MainViewState
 * with that flag taken from the constructor and returns an Update with default commands. invoke is
 * the untyped entry point and casts its argument, so anything other than a MainViewState throws
 * ClassCastException. equals and hashCode compare only the flag.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class BrowserFeatureStateReceivedMsg implements MessageFunction {
    private final boolean isBrowserButtonVisible;

    public BrowserFeatureStateReceivedMsg(boolean isBrowserButtonVisible) {
        this.isBrowserButtonVisible = isBrowserButtonVisible;
    }

    public Update reduce(MainViewState state) {
        // Only the flag slot changes. The trailing mask tells copy$default which slots keep the
        // old state, so a null, false or 0 argument in a kept slot is ignored.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null,
                null, null, null, this.isBrowserButtonVisible, false,
                null, null, false, false,
                false, false, false, 0L, false,
                null, null, false, 0, 2097087, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof BrowserFeatureStateReceivedMsg
                && isBrowserButtonVisible == ((BrowserFeatureStateReceivedMsg) other).isBrowserButtonVisible);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isBrowserButtonVisible);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnBrowserFeatureStateReceivedMsg(isBrowserButtonVisible=" + isBrowserButtonVisible +
                ')';
    }
}
