/*
 * Builds a trace named load_time that carries one item_id attribute. The caller's metricsGenerator
 * goes through unchanged to Trace2's withAttribute.
 */
package analytics3;

import kotlin.jvm.functions.Function2;

public abstract class ItemLoadEvents {
   public static final Trace2 itemLoad(String itemId, Function2 metricsGenerator) {
      Trace2.TraceFactory traces = Trace2.TraceFactory;
      String name = "load_time";
      UserProperty.UserPropertyFactory properties = UserProperty.factory;
      name = NameValidator.validateName(name);
      String key = "item_id";
      // Unlike the event params in AnalyticsEvents, this key is held to the 1 to 32 key limit.
      key = KeyValidator.validateKey(key);
      String itemValue = AnalyticsStringData.checkLength(itemId);
      UserProperty attribute = properties.create(key, itemValue);
      return traces.withAttribute(name, attribute, metricsGenerator);
   }
}
