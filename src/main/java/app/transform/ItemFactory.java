package app.transform;

public abstract class ItemFactory {
   /**
    * The arguments are swapped here: IndexedItem takes the transform first, then the item.
    */
   public static final IndexedItem indexed(Object item, BooleanParam transform) {
      return new IndexedItem<>(transform, item);
   }
}
