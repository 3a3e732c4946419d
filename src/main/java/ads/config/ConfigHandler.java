package ads.config;

import coroutines.e_2;

public interface ConfigHandler {
    /**
     * Takes the caller's continuation, and the result is typed only as Object.
     */
    Object invoke(e_2 continuation);

}
