/*
 * Declares a strategy exposing a timeout, an enabled flag, a Duration and a suspendable refresh;
 * Defaults.refreshDefault gives a refresh that completes at once with Unit.
 */
package app.di.factory;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.connection4.Duration;

public interface Strategy {

    public abstract class Defaults {
        public static Object refreshDefault(Strategy strategy, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }

    Double getTimeout();

    Boolean isEnabled();

    Duration getFlow();

    Object refresh(Continuation continuation);
}
