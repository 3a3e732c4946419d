package ads.config;

import kotlin.coroutines.Continuation;

public interface ConfigHandler {
    /**
     * Takes the caller's continuation, and the result is typed only as Object.
     */
    Object invoke(Continuation continuation);

}
