/*
 * Singleton update returning a copy of the app config state with the boot count raised by one,
 * e.g. 4 becomes 5; invoke casts and delegates to apply.
 */
package counter;

import app.config.entities.AppConfigState;
import app.functional.UnaryFunction;

public final class IncrementCount implements UnaryFunction {

    public static final IncrementCount instance = new IncrementCount();

    private IncrementCount() { }

    public AppConfigState apply(AppConfigState appConfigState) {
        return appConfigState.copy(appConfigState.getBootCount() + 1);
    }

    @Override
    public Object invoke(Object o) {
        return apply((AppConfigState) o);
    }
}
