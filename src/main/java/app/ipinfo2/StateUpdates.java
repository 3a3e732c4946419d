/*
 * Returns a copy of the state whose events are the result of body applied to the old events; mask
 * 13 keeps the other fields.
 */
package app.ipinfo2;

import kotlin.jvm.functions.Function1;

public abstract class StateUpdates {
  public static final IpInfoViewState updateState(IpInfoViewState state, Function1 body) {
    return IpInfoViewState.copy$default(state, null, (Events)body.invoke(state.getEvents()), false, false, 13, null);
  }

}
