package app.callbacks;

import Rt.G_2;

public interface FlowStateSource {
   /**
    * Same shape as StateSource, but returns a G_2 instead of a g_2.
    */
   G_2 getState();
}
