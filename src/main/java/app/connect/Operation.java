package app.connect;

import app.model2.ConnectMode;

import coroutines.e_2;

public interface Operation {
   /**
    * Runs for the given connect mode, taking a continuation and returning Object.
    */
   Object run(ConnectMode connectMode, e_2 continuation);
}
