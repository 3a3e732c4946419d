package app.callbacks;

import kotlinx.coroutines.flow.StateFlow;

public interface ModelStateProvider {
   /**
    * Exposes state as a StateFlow, unlike the g_2 and G_2 state interfaces.
    */
   StateFlow getState();
}
