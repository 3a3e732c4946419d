/*
 * Sends an Event through a suspending dispatch, while publish hands over a UserProperty2 without
 * suspending.
 */
package app.events4;

import analytics3.Event;
import analytics3.UserProperty2;
import kotlin.coroutines.Continuation;

public interface EventSink {
    Object dispatch(Event event, Continuation continuation);

    void publish(UserProperty2 property2);
}
