package app.callbacks;

import Rt.Q_2;

public interface ModelStateProvider {
   /**
    * Exposes state as a Q_2, unlike the g_2 and G_2 state interfaces.
    */
   Q_2 getState();
}
