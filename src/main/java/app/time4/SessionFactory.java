/*
 * Wraps the given AcknowledgePurchasesScheduler in a new DefaultItemHolder and returns it as an
 * ItemHolder.
 */
package app.time4;

import app.store2.ItemHolder;

import app.time5.AcknowledgePurchasesScheduler;

public abstract class SessionFactory {
   public static final ItemHolder create(ItemHolder.EmptyItemHolder model, AcknowledgePurchasesScheduler locationDataSource) {
      return new DefaultItemHolder(locationDataSource);
   }
}
