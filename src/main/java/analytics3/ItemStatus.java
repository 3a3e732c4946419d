/*
 * Holds the item_status key and the error value. Both are validated once during class
 * initialization, so a limit violation would fail the class's first load.
 */
package analytics3;

public abstract class ItemStatus {
   private static final String itemStatusKey = KeyValidator.validateKey("item_status");
   private static final String errorValue = AnalyticsStringData.checkLength("error");

   public static final String getItemStatusKey() {
      return itemStatusKey;
   }

   public static final String getErrorValue() {
      return errorValue;
   }
}
