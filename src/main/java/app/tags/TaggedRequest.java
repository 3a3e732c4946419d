package app.tags;

import kotlin.jvm.functions.Function0;

/**
 * Immutable holder that pairs an id with its trigger kind and a no-argument callback that supplies
 * the default value.
 */
public final class TaggedRequest {
   private final String id;
   private final TriggerKind trigger;
   private final Function0 callback;

   public TaggedRequest(String id, TriggerKind trigger, Function0 callback) {
      this.id = id;
      this.trigger = trigger;
      this.callback = callback;
   }

   public final Function0 getCallback() {
      return this.callback;
   }

   public final String getId() {
      return this.id;
   }

   public final TriggerKind getTrigger() {
      return this.trigger;
   }
}
