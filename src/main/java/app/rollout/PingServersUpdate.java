package app.rollout;

import app.functional.UnaryFunction;
import app.launch2.SplashState;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class PingServersUpdate implements UnaryFunction {
    final String label;

    @NotNull
    public SplashState transform(@NotNull SplashState it) {
        // Merges label into the dismissed hashes via SetsKt.plus and returns a state
        // built by SplashState.copy.
        return it.copy(it.isWaitingForResult(), SetsKt.plus(it.getDismissedHashes(), label));
    }

    PingServersUpdate(String label) {
        this.label = label;
    }

    @Override
    public Object invoke(Object o) {
        return transform((SplashState) o);
    }
}
