/*
 * Declares a destination for user properties, exposing its events and accepting properties to
 * enqueue or dispatch. EventSinkDefaults.dispatch only forwards to the sink's own dispatch.
 */
package analytics3;

import java.util.List;

public interface EventSink {
   List getEvents();

   void enqueue(UserProperty property);

   void dispatch(UserProperty property);

   public abstract static class EventSinkDefaults {
      public EventSinkDefaults() {
      }

      public static void dispatch(EventSink sink, UserProperty event) {
         sink.dispatch(event);
      }
   }
}
