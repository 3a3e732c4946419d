package app.events5;

import kotlin.Unit;

public abstract class EventFactory {

    public static final OneTimeEvent create(Object content, Consumer consumer) {
        return new OneTimeEvent(content, consumer);
    }

    /**
     * The event with no previous event to deliver first.
     */
    public static final OneTimeEvent create(Object content) {
        return create(content, ConsumedEvent.INSTANCE);
    }

    /**
     * Bit 1 in mask means no consumer was given, so ConsumedEvent.INSTANCE is used.
     */
    public static OneTimeEvent create$default(Object content, Consumer consumer, int mask, Object marker) {
        if ((mask & 1) != 0) {
            consumer = ConsumedEvent.INSTANCE;
        }

        return create(content, consumer);
    }

    /**
     * Unit content, leaving the second argument to OneTimeEvent's own default.
     */
    public static final OneTimeEvent empty() {
        return new OneTimeEvent(Unit.INSTANCE);
    }

}
