/*
 * Implements Processor by forwarding each event and its continuation to a ConnectionSource.
 */
package app.consent;

import analytics3.Event;
import logging.ConnectionSource;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class ProcessorImpl implements Processor {
    private final ConnectionSource processor;

    public ProcessorImpl(@NotNull ConnectionSource processor) {
        this.processor = processor;
    }

    @Override
    @NotNull
    public Object process(@NotNull Event state, @NotNull Continuation<? super Unit> continuation) {
        Object outcome = processor.process(state, continuation);
        // The suspension marker is passed back as is so the caller suspends; any other value the
        // source returns is replaced by Unit.
        return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : Unit.INSTANCE;
    }
}
