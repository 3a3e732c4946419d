package app.time4;

import java.util.List;

import app.store2.ItemHolder;
import app.time5.AcknowledgePurchasesScheduler;

/**
 * Hands the product types whose purchases still need acknowledging to the scheduler, which runs
 * the acknowledgement later in the background.
 */
final class DefaultItemHolder implements ItemHolder {
   private final AcknowledgePurchasesScheduler scheduler;

   DefaultItemHolder(AcknowledgePurchasesScheduler scheduler) {
      this.scheduler = scheduler;
   }

   @Override
   public void update(List data) {
      scheduler.scheduleAcknowledgement(data);
   }
}
