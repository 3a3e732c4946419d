/*
 * Converts IsProductAvailable(...) condition tokens to and from ProductAvailable values through a
 * WrappedConditionSerializer built with that prefix, a closing parenthesis and two callbacks. On
 * output, formatArgument runs the product id through the JSON string encoder and then
 * QuoteUtil.unquote. On input, parseArgument applies the reverse steps in reverse order,
 * QuoteUtil.quote and then JSON decoding, and wraps the id in a new ProductAvailable.
 */
package app.billing.rules;

import app.condition.ConditionToken;
import app.condition.ConditionTokenSerializer;
import app.condition.WrappedConditionSerializer;

import feature.ProductAvailable;

import jsonhelpers.QuoteUtil;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.internal.StringSerializer;

public final class ProductAvailableCondition implements ConditionTokenSerializer {
   public static final ProductAvailableCondition instance = new ProductAvailableCondition();
   private final WrappedConditionSerializer rule;

   private ProductAvailableCondition() {
      this.rule = new WrappedConditionSerializer("IsProductAvailable(", ")", (json, value) -> formatArgument(json, (ProductAvailable)value), (json, constArgValue) -> parseArgument(json, constArgValue));
   }

   public String serializeValue(Json json, ProductAvailable value) {
      return this.rule.render(json, value);
   }

   @Override
   public ConditionToken.ConditionValueToken parse(Json json, String stringValue, int index) {
      return this.rule.parseCondition(json, stringValue, index);
   }

   @Override
   public String serialize(Json json, Object value) {
      // A value of any other type makes this cast throw ClassCastException.
      return this.serializeValue(json, (ProductAvailable)value);
   }

   private static final String formatArgument(Json json, ProductAvailable argument) {
      String productId = argument.getProductId();
      json.getSerializersModule();
      // The JSON encoder escapes characters such as quotes and backslashes in the id before
      // unquote runs.
      return QuoteUtil.unquote(json.encodeToString(StringSerializer.INSTANCE, productId));
   }

   private static final ProductAvailable parseArgument(Json json, String constArgValue) {
      String quoted = QuoteUtil.quote(constArgValue);
      json.getSerializersModule();
      // A malformed argument makes decodeFromString throw a serialization exception instead of
      // returning an id.
      String productId = (String)json.decodeFromString(StringSerializer.INSTANCE, quoted);
      return new ProductAvailable(productId);
   }
}
