package app.events5;

import kotlin.Unit;

public abstract class EventFactory {

    public static final <T> OneTimeEvent<T> create(T content, Consumer<? extends T> consumer) {
        return new OneTimeEvent<T>(content, consumer);
    }

    /**
     * The form decompiled Java callers name for create$default.
     */
    public static <T> OneTimeEvent<T> create(T content, Consumer<? extends T> consumer, int mask, Object marker) {
        return create$default(content, consumer, mask, marker);
    }

    /**
     * The event with no previous event to deliver first.
     */
    public static final <T> OneTimeEvent<T> create(T content) {
        return create(content, (Consumer<T>) (Consumer) ConsumedEvent.INSTANCE);
    }

    /**
     * Bit 1 in mask means no consumer was given, so ConsumedEvent.INSTANCE is used.
     */
    public static <T> OneTimeEvent<T> create$default(T content, Consumer<? extends T> consumer, int mask, Object marker) {
        if ((mask & 1) != 0) {
            consumer = (Consumer<T>) (Consumer) ConsumedEvent.INSTANCE;
        }

        return create(content, consumer);
    }

    /**
     * Unit content, leaving the second argument to OneTimeEvent's own default.
     */
    public static final OneTimeEvent<Unit> empty() {
        return new OneTimeEvent<Unit>(Unit.INSTANCE);
    }

}
