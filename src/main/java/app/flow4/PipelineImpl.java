package app.flow4;

import Ot.M_2;

import coroutine.SuspendHandler;

/**
 * Keeps the source and processor supplied at creation, both final.
 */
final class PipelineImpl implements Pipeline {
    private final SuspendHandler source;
    private final M_2 processor;

    public PipelineImpl(final SuspendHandler source, final M_2 processor) {
        this.source = source;
        this.processor = processor;
    }
}
