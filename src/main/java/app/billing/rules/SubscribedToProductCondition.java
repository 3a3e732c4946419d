/*
 * Converts IsSubscribedToProduct(...) tokens to and from SubscribedToProduct states, delegating
 * framing and index handling to a WrappedConditionSerializer. formatArgument JSON-encodes the
 * product id as a string and passes it through QuoteUtil.unquote. parseArgument undoes those steps
 * in reverse order, quoting and then decoding, before building a new SubscribedToProduct. The
 * argument handling matches the other product-id conditions here.
 */
package app.billing.rules;

import app.condition.ConditionToken;
import app.condition.ConditionTokenSerializer;
import app.condition.WrappedConditionSerializer;

import feature.SubscriptionState;

import jsonhelpers.QuoteUtil;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.internal.StringSerializer;

public final class SubscribedToProductCondition implements ConditionTokenSerializer {
   public static final SubscribedToProductCondition instance = new SubscribedToProductCondition();
   private final WrappedConditionSerializer rule;

   private SubscribedToProductCondition() {
      this.rule = new WrappedConditionSerializer("IsSubscribedToProduct(", ")", (json, value) -> formatArgument(json, (SubscriptionState.SubscribedToProduct)value), (json, constArgValue) -> parseArgument(json, constArgValue));
   }

   public String serializeValue(Json json, SubscriptionState.SubscribedToProduct value) {
      return this.rule.render(json, value);
   }

   @Override
   public ConditionToken.ConditionValueToken parse(Json json, String stringValue, int index) {
      return this.rule.parseCondition(json, stringValue, index);
   }

   @Override
   public String serialize(Json json, Object value) {
      // A value of any other type makes this cast throw ClassCastException.
      return this.serializeValue(json, (SubscriptionState.SubscribedToProduct)value);
   }

   private static final String formatArgument(Json json, SubscriptionState.SubscribedToProduct argument) {
      String productId = argument.getProductId();
      json.getSerializersModule();
      // JSON string encoding escapes quotes and backslashes in the id before unquote runs.
      return QuoteUtil.unquote(json.encodeToString(StringSerializer.INSTANCE, productId));
   }

   private static final SubscriptionState.SubscribedToProduct parseArgument(Json json, String constArgValue) {
      String quoted = QuoteUtil.quote(constArgValue);
      json.getSerializersModule();
      // A malformed argument makes decodeFromString throw a serialization exception instead of
      // returning a product id.
      String productId = (String)json.decodeFromString(StringSerializer.INSTANCE, quoted);
      return new SubscriptionState.SubscribedToProduct(productId);
   }
}
