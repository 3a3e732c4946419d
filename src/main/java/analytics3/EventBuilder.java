package analytics3;

import java.util.List;

public abstract class EventBuilder {
   public static final Event createEvent(String eventName, List eventParams) {
      // The name is length-checked first, so a bad name throws IllegalArgumentException before any
      // event exists.
      return Event.factory.create(NameValidator.validateName(eventName), eventParams);
   }

   /** An event with the default extras. */
   public static final Event createEvent(String eventName) {
      return createEvent$default(eventName, null, 1, null);
   }

   // Bit 1 of the mask means the params were omitted, so the default extras are used.
   public static Event createEvent$default(String eventName, List eventParams, int mask, Object marker) {
      if ((mask & 1) != 0) {
         eventParams = AnalyticsExtras.factory.getExtras();
      }

      return createEvent(eventName, eventParams);
   }
}
