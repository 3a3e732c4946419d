package app.events5;

import kotlin.jvm.functions.Function1;

/**
 * Does nothing with any message; EventFactory uses the shared instance as its default consumer.
 */
public final class ConsumedEvent implements Consumer {
    private ConsumedEvent() {}

    @Override public void consume(Object message, Function1 fetcher) {}
    @Override public String toString() { return "ConsumedEvent"; }

    public static final ConsumedEvent instance = new ConsumedEvent();
}
