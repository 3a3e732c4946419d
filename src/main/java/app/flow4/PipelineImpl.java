/*
 * Keeps the SuspendHandler and CoroutineScope passed by PipelineFactory.create in final fields set
 * once at construction.
 */
package app.flow4;

import kotlinx.coroutines.CoroutineScope;

import coroutine.SuspendHandler;

final class PipelineImpl implements Pipeline {
    private final SuspendHandler source;
    private final CoroutineScope processor;

    public PipelineImpl(final SuspendHandler source, final CoroutineScope processor) {
        this.source = source;
        this.processor = processor;
    }
}
