/*
 * Interface with no methods of its own; its singleton factory, exposed as the factory field, pairs
 * a SuspendHandler with a CoroutineScope in a new PipelineImpl.
 */
package app.flow4;

import kotlinx.coroutines.CoroutineScope;

import coroutine.SuspendHandler;

public interface Pipeline {
    final class PipelineFactory {
        static final PipelineFactory INSTANCE = new PipelineFactory();

        private PipelineFactory () {

        }

        public final Pipeline create(final SuspendHandler source, final CoroutineScope processor) {
            return new PipelineImpl(source, processor);
        }
    }

    PipelineFactory factory = PipelineFactory.INSTANCE;
}
