/*
 * Closed set of trigger kinds. Always, Manual, Never and Once are stateless singletons, and
 * ValueTrigger is the one variant with data, a kotlinx KSerializer. Because the interface is
 * sealed with an explicit permits list, a switch over these five classes can be exhaustive, and
 * adding a kind means extending the permits clause.
 */
package app.tags;

import kotlinx.serialization.KSerializer;

public sealed interface TriggerKind
      permits TriggerKind.AlwaysTrigger, TriggerKind.ManualTrigger, TriggerKind.ValueTrigger,
      TriggerKind.NeverTrigger, TriggerKind.OnceTrigger {
   public static final class AlwaysTrigger implements TriggerKind {
      public static final TriggerKind.AlwaysTrigger INSTANCE = new TriggerKind.AlwaysTrigger();

      private AlwaysTrigger() {
      }
   }

   public static final class ManualTrigger implements TriggerKind {
      public static final TriggerKind.ManualTrigger INSTANCE = new TriggerKind.ManualTrigger();

      private ManualTrigger() {
      }
   }

   public static final class ValueTrigger implements TriggerKind {
      /**
       * Serializer for the triggering value, stored as given and returned by getTrigger.
       */
      private final KSerializer trigger;

      public ValueTrigger(KSerializer trigger) {
         this.trigger = trigger;
      }

      public final KSerializer getTrigger() {
         return this.trigger;
      }
   }

   public static final class NeverTrigger implements TriggerKind {
      public static final TriggerKind.NeverTrigger INSTANCE = new TriggerKind.NeverTrigger();

      private NeverTrigger() {
      }
   }

   public static final class OnceTrigger implements TriggerKind {
      public static final TriggerKind.OnceTrigger INSTANCE = new TriggerKind.OnceTrigger();

      private OnceTrigger() {
      }
   }
}
