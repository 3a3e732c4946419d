/*
 * Maps a SplashState to a copy whose waiting-for-result flag is forced to true, while the
 * dismissed hashes carry over as they are.
 */
package app.rollout;

import app.functional.UnaryFunction;
import app.launch2.SplashState;

import org.jetbrains.annotations.NotNull;

public final class ResetPingServersTransform implements UnaryFunction {

    @NotNull
    public SplashState transform(@NotNull SplashState it) {
        return it.copy(true, it.getDismissedHashes());
    }

    ResetPingServersTransform() {
    }

    @Override
    public Object invoke(Object o) {
        return transform((SplashState) o);
    }
}
