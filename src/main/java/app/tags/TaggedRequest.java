package app.tags;

import kotlin.jvm.functions.Function1;

/**
 * Immutable holder that pairs an id with its trigger kind and a one-argument callback.
 */
public final class TaggedRequest {
   private final String id;
   private final TriggerKind trigger;
   private final Function1 callback;

   public TaggedRequest(String id, TriggerKind trigger, Function1 callback) {
      this.id = id;
      this.trigger = trigger;
      this.callback = callback;
   }

   public final Function1 getCallback() {
      return this.callback;
   }

   public final String getId() {
      return this.id;
   }

   public final TriggerKind getTrigger() {
      return this.trigger;
   }
}
