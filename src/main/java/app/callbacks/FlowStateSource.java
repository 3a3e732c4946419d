package app.callbacks;

import kotlinx.coroutines.flow.SharedFlow;

public interface FlowStateSource {
   /**
    * Same shape as StateSource, but returns a SharedFlow instead of a Flow.
    */
   SharedFlow getState();
}
