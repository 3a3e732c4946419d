package app.processor;

import kotlin.coroutines.Continuation;

public interface Processor {
    public static final Defaults DEFAULTS = Defaults.INSTANCE;

    /**
     * Marker with a single instance, passed as the first argument of ProcessorFactory.create.
     */
    public static final class Defaults {
        static final Defaults INSTANCE = new Defaults();

        private Defaults() {
        }
    }

    Object process(Continuation continuation);
}
