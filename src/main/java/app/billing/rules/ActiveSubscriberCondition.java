/*
 * Converts the argument-less IsActiveSubscriber condition token to and from its subscription state
 * by delegating to a WrappedConditionSerializer. parse passes the text and index straight through
 * to that serializer. serialize casts its value to ActiveSubscriber and renders it. With no
 * argument to read, the parse callback ignores its input and returns the shared
 * ActiveSubscriber.INSTANCE on every call.
 */
package app.billing.rules;

import app.condition.ConditionToken;
import app.condition.ConditionTokenSerializer;
import app.condition.WrappedConditionSerializer;

import feature.SubscriptionState;

import kotlinx.serialization.json.Json;

public final class ActiveSubscriberCondition implements ConditionTokenSerializer {
   public static final ActiveSubscriberCondition instance = new ActiveSubscriberCondition();
   private final WrappedConditionSerializer rule;

   private ActiveSubscriberCondition() {
      // Bits 2 and 4 of the mask leave the suffix and the formatter at their defaults.
      this.rule = new WrappedConditionSerializer("IsActiveSubscriber", null, null, (json, constArgValue) -> defaultValue(json, constArgValue), 6, null);
   }

   public String serializeValue(Json json, SubscriptionState.ActiveSubscriber value) {
      return this.rule.render(json, value);
   }

   @Override
   public ConditionToken.ConditionValueToken parse(Json json, String stringValue, int index) {
      return this.rule.parseCondition(json, stringValue, index);
   }

   @Override
   public String serialize(Json json, Object value) {
      // Any value of another type makes this cast throw ClassCastException.
      return this.serializeValue(json, (SubscriptionState.ActiveSubscriber)value);
   }

   private static final SubscriptionState.ActiveSubscriber defaultValue(Json json, String constArgValue) {
      return SubscriptionState.ActiveSubscriber.INSTANCE;
   }
}
