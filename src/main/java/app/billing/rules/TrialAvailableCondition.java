/*
 * Converts IsPurchaseSubscriptionTrialAvailable(...) tokens to and from TrialAvailable states,
 * delegating framing and index handling to a WrappedConditionSerializer. The product id inside the
 * parentheses is written by JSON-encoding it as a string and then passing it through
 * QuoteUtil.unquote. It is read back by quoting and then decoding, which wraps it in a new
 * TrialAvailable. This matches the other product-id conditions in this package.
 */
package app.billing.rules;

import app.condition.ConditionToken;
import app.condition.ConditionTokenSerializer;
import app.condition.WrappedConditionSerializer;

import feature.SubscriptionState;

import jsonhelpers.QuoteUtil;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.internal.StringSerializer;

public final class TrialAvailableCondition implements ConditionTokenSerializer {
   public static final TrialAvailableCondition instance = new TrialAvailableCondition();
   private final WrappedConditionSerializer rule;

   private TrialAvailableCondition() {
      this.rule = new WrappedConditionSerializer("IsPurchaseSubscriptionTrialAvailable(", ")", (json, value) -> formatArgument(json, (SubscriptionState.TrialAvailable)value), (json, constArgValue) -> parseArgument(json, constArgValue));
   }

   public String serializeValue(Json json, SubscriptionState.TrialAvailable value) {
      return this.rule.render(json, value);
   }

   @Override
   public ConditionToken.ConditionValueToken parse(Json json, String stringValue, int index) {
      return this.rule.parseCondition(json, stringValue, index);
   }

   @Override
   public String serialize(Json json, Object value) {
      // A value of any other type makes this cast throw ClassCastException.
      return this.serializeValue(json, (SubscriptionState.TrialAvailable)value);
   }

   private static final String formatArgument(Json json, SubscriptionState.TrialAvailable argument) {
      String productId = argument.getProductId();
      json.getSerializersModule();
      // JSON string encoding escapes quotes and backslashes in the id before unquote runs.
      return QuoteUtil.unquote(json.encodeToString(StringSerializer.INSTANCE, productId));
   }

   private static final SubscriptionState.TrialAvailable parseArgument(Json json, String constArgValue) {
      String quoted = QuoteUtil.quote(constArgValue);
      json.getSerializersModule();
      // A malformed argument makes decodeFromString throw a serialization exception, so parse
      // fails instead of returning a state.
      String productId = (String)json.decodeFromString(StringSerializer.INSTANCE, quoted);
      return new SubscriptionState.TrialAvailable(productId);
   }
}
