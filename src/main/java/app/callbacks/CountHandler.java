package app.callbacks;

import coroutines.e_2;

public interface CountHandler {
   /**
    * Receives an int count plus the caller's continuation, and returns Object.
    */
   Object onCount(int count, e_2 continuation);
}
