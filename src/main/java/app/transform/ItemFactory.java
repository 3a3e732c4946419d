/*
 * Wraps an item and its BooleanParam in an IndexedItem, passing the param first.
 */
package app.transform;

public abstract class ItemFactory {
   public static final <T> IndexedItem<T> indexed(T item, BooleanParam transform) {
      return new IndexedItem<>(transform, item);
   }
}
