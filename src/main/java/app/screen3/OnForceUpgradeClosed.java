/*
 * Handles the message sent when the force-upgrade screen closes: in the UPGRADING phase it keeps
 * the state unchanged and issues InitializeScreenCmd with the app's update info. It is a stateless
 * singleton, so equality depends only on the type and invoke simply delegates to handle.
 */
package app.screen3;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.launch2.LoadPhase;
import app.launch2.SplashViewState;
import app.startup.InitializeScreenCmd;

import org.jetbrains.annotations.NotNull;

public final class OnForceUpgradeClosed implements MessageFunction<SplashViewState> {

    public static final OnForceUpgradeClosed instance = new OnForceUpgradeClosed();

    private OnForceUpgradeClosed() {}

    @NotNull
    public Update handle(@NotNull SplashViewState models) {
        // Any other phase throws IllegalStateException naming that phase, so this message is
        // accepted only during an upgrade.
        if (models.getLoadState().getOperation() != LoadPhase.UPGRADING) throw new IllegalStateException("Invalid operation state " + models.getLoadState().getOperation());
        return Msgs.createWith(models, new InitializeScreenCmd(models.getAppData().getUpdateInfo()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnForceUpgradeClosed)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1954563461;
    }

    @Override
    public Update invoke(SplashViewState o) {
        return handle(o);
    }

    @Override
    public String toString() {
        return "OnForceUpgradeClosedMsg";
    }
}
