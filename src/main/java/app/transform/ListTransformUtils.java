/*
 * Turns a ListObservable into one flow: the Transformer is applied to each IndexedItem's param,
 * the resulting flows are combined, and ZipFunction receives the combined values together with the
 * original items.
 */
package app.transform;

import java.util.ArrayList;
import java.util.List;

import app.velvevio.FlowCombine;

public abstract class ListTransformUtils {
   public static final kotlinx.coroutines.flow.Flow applyTransformList(Transformer target, ListObservable dest) {
      List items = dest.getItems();
      Iterable iterable = (Iterable)items;
      // Presized to the item count; collectionSizeOrDefault falls back to 10 only when the
      // iterable is not a Collection.
      ArrayList flows = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));

      for (IndexedItem item : (Iterable<IndexedItem>)iterable) {
         flows.add(TransformUtils.applyTransform(target, item.getParam()));
      }

      // combine the per-item flows, then pair the combined values with the source items
      return kotlinx.coroutines.flow.FlowKt.transform(FlowCombine.combine(flows, new ListCollector(null)), new ZipFunction(items, null));
   }
}
