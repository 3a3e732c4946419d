/*
 * Builds a single-item ListObservable whose item uses IdentityTransform as its param.
 */
package app.transform;

public abstract class ObservableFactory {
   public static final <T> ListObservable<T> of(T item) {
      return new ListObservable<>(kotlin.collections.CollectionsKt.listOf(ItemFactory.indexed(item, IdentityTransform.INSTANCE)));
   }
}
