package app.events5;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public interface Consumer {
    void consume(Object state, Function1 stateFetcher);
    abstract class ConsumerDefaults {
        public static void consume$default(Consumer consumer, Object state, Function1 stateFetcher, int mask, Object marker) {
            // A non-null marker means a super call, which cannot use default arguments.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "consume");
            }

            // Bit 1 means state was omitted; it then becomes Unit, while stateFetcher has no
            // default.
            if ((mask & 1) != 0) {
                state = Unit.INSTANCE;
            }

            consumer.consume(state, stateFetcher);
        }
    }
}
