/*
 * Adapts a Command into a Kotlin no-argument function: invoking it executes the command once and
 * returns the shared VoidResult.
 */
package app.action4;

import app.command.Command;
import app.core.VoidResult;

public final class ActionWrapper implements Action2 {

    private final Command action;

    public ActionWrapper(Command action) {
        this.action = action;
    }

    public void runAction() {
        this.action.execute();
    }

    @Override
    public Object invoke() {
        runAction();
        return VoidResult.INSTANCE;
    }
}
