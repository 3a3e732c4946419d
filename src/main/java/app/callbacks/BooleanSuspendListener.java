package app.callbacks;

import coroutines.e_2;

public interface BooleanSuspendListener {
   /**
    * Suspending counterpart of BooleanListener; it takes a continuation and returns Object.
    */
   Object onChangedSuspend(boolean value, e_2 continuation);
}
