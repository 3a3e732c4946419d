/*
 * Defines an event as a name plus a list of params, built as AnalyticsEventImpl by the one
 * EventFactory. The static create methods and the factory overloads all end in
 * EventFactory.create. Those without a params list go through createDefault with mask 2, which
 * swaps in AnalyticsExtras' default extras. Nothing here checks the name, so callers validate it
 * first.
 */
package analytics3;

import kotlin.collections.CollectionsKt;

import java.util.List;

public interface Event {
   /**
    * Bound to the single instance; the private constructor allows no other.
    */
   EventFactory factory = EventFactory.instance;

   List getParams();

   String getName();

   /** An event with the default extras. */
   static Event create(String eventName) {
      return EventFactory.createDefault(factory, eventName, null, 2, null);
   }

   static Event create(String eventName, List eventParams) {
      return factory.create(eventName, eventParams);
   }

   public static final class EventFactory {
      static final EventFactory instance = new EventFactory();

      private EventFactory() {
      }

      public final Event create(String eventName, List eventParams) {
         return new AnalyticsEventImpl(eventName, eventParams);
      }

      /** An event with the default extras. */
      public final Event create(String eventName) {
         return createDefault(this, eventName, null, 2, null);
      }

      // Bit 2 of the mask means the params were omitted, so the default extras are used.
      public static Event createDefault(EventFactory eventFactory, String eventName, List eventParams, int mask, Object marker) {
         // With mask 0 the given list, even null, is passed on unchanged; with mask 2 or 6 it is
         // replaced.
         if ((mask & 2) != 0) {
            eventParams = AnalyticsExtras.factory.getExtras();
         }

         return eventFactory.create(eventName, eventParams);
      }

      public final Event createWithParam(String eventName, Param eventParam) {
         // Goes through the shared instance rather than this, which is the same object.
         return instance.create(eventName, AnalyticsExtras.validateExtras(CollectionsKt.listOf(eventParam)));
      }
   }
}
